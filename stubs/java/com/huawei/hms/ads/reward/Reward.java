// Stand-in for the HMS Ads SDK's reward item (the SDK can't be had here): a name and an amount.
package com.huawei.hms.ads.reward;

public class Reward {
    private final String name;
    private final int amount;

    public Reward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "Reward{name=" + name + ", amount=" + amount + "}";
    }
}
