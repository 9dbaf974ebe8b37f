#!/usr/bin/env bash
# Does the Android build's part that Maven can't: unpacks the AAR dependencies that
# target/aar holds (their classes onto the class path, their res/ for aapt) and runs
# Debian's aapt once for the resource package Robolectric loads and every R class.
set -euo pipefail
t=target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/aar/x" "$t/classes" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
    d="$t/aar/x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
    if [ -d "$d/res" ]; then
        # aapt1 can't read <id name="x"/>
        find "$d/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    --auto-add-overlay --custom-package com.zenvenor.huaweisdk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_"
