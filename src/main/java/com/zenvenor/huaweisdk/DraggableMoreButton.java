/*
 * Shows a floating "更多" button over the host activity's content view that opens a pill-shaped
 * container holding three icon actions: account deletion, privacy policy and user agreement. A
 * touch listener on the button separates taps from drags. A tap expands or collapses the container
 * with a width animation. A drag moves the button and the container together, then snaps both to
 * the nearer horizontal edge, and two seconds later they slide partly off-screen until the next
 * touch. The container's X and Y are always derived from the more button's position. isExpanded,
 * isDragging, isAutoHidden and the two stored animators coordinate the touch, click, animator and
 * timer callbacks. The constructor must receive an Activity, createMoreButtonAndContainer must run
 * before any interaction, and destroy clears the pending timer.
 */
package com.zenvenor.huaweisdk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.huawei.hms.support.account.AccountAuthManager;

/**
 * Holds the views, drag offsets and animation state for one floating button; touch, click,
 * animator and main-looper handler callbacks all read and write these fields on the UI thread.
 */
public class DraggableMoreButton {

    /**
     * Cast to Activity in creation, expansion, snapping and auto-hide, so those paths throw
     * ClassCastException for any other context.
     */
    private Context context;
    /**
     * The activity's content view; both floating views are added to it with FrameLayout
     * parameters.
     */
    private ViewGroup rootView;
    /**
     * The "更多" toggle view; its X and Y are the reference every container position is computed
     * from.
     */
    private LinearLayout moreButton;
    /**
     * The pill holding the three icons; collapsed it is exactly buttonSizePx wide and sits under
     * the more button, expanded it widens toward the screen centre.
     */
    private LinearLayout roundedRectContainer;
    /**
     * Set true only when the expand animation ends and false only when the collapse animation
     * ends; while true the touch listener gives up dragging.
     */
    private boolean isExpanded = false;
    /**
     * True from the first move past the drag threshold until the finger lifts; the delayed
     * auto-hide run checks it before sliding.
     */
    private boolean isDragging = false;
    /**
     * Offset from the finger's raw screen point to the view's X/Y at touch-down, added back on
     * each move so the button keeps the same spot under the finger.
     */
    private float dX, dY;
    private float initialX, initialY;
    /**
     * Changed only by hideFloatingButton and showFloatingButton, which return early when it
     * already has the wanted value.
     */
    private boolean isVisible = true; // 控制按钮是否可见

    // 自动隐藏相关变量
    private static final int AUTO_HIDE_DELAY = 2000; // 2秒后自动隐藏
    /**
     * Fraction of buttonSizePx the button is shifted outward past its edge position; with a 120 px
     * button that is 39.6 px.
     */
    private static final float AUTO_HIDE_RATIO = 0.33f; // 隐藏33%（漏出2/3）
    /**
     * Bound to the main looper so the delayed run touches views on the UI thread; its queue is
     * cleared with a null token, which drops everything posted to this handler.
     */
    private Handler autoHideHandler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true when the slide-out animation ends and false when the restore animation ends, so
     * it keeps its old value while either one is running.
     */
    private boolean isAutoHidden = false; // 是否已经自动隐藏
    /**
     * Kept so a touch-down can end a slide-out that is still running.
     */
    private ValueAnimator autoHideAnimator;
    /**
     * The latest expand or collapse animator; the click handler ignores taps while it is started.
     */
    private ValueAnimator containerAnimator; // 展开/收缩动画

    // 尺寸控制 - 调整这些值可以修改按钮大小（单位：dp）
    private static final int BUTTON_WIDTH_DP = 45;        // 按钮宽度
    /**
     * Used for both sides of the more button and of the collapsed container, and as the width term
     * in every edge and alignment calculation.
     */
    private static final int BUTTON_SIZE_DP = 40;       // more按钮大小
    private static final int RIGHT_TOP_MARGIN_DP = 13;    // 右上边距
    private static final int RIGHT_MARGIN_DP = 3;       // 右边距
    private static final int CONTAINER_PADDING_DP = 5;  // 容器内边距
    /**
     * Negative value; at density 2.75 the int cast truncates -2.75 to -2.
     */
    private static final int BUTTON_PADDING_DP = -1;     // 按钮内边距
    private static final int ICON_WIDTH_DP = 24;        // "更多"图标宽度
    private static final int ICON_HEIGHT_DP = 5;       // "更多"图标高度
    private static final int ICON_TEXT_MARGIN_DP = 1;   // 图标与文字间距
    private static final int TEXT_SIZE_SP = 10;         // 文字大小
    /**
     * A move shorter than this (9 px at density 3) still counts as a tap.
     */
    private static final int DRAG_THRESHOLD_DP = 3;     // 拖拽阈值

    // 转换后的像素值（不需要修改这些）
    private int buttonWidthPx;
    /**
     * Filled once by initPixelValues from the density at construction and not recomputed
     * afterwards.
     */
    private int buttonSizePx;
    private int rightTopMarginPx;
    private int rightMarginPx;
    private int containerPaddingPx;
    private int buttonPaddingPx;
    private int iconWidthPx;
    private int iconHeightPx;
    private int iconTextMarginPx;
    private int dragThresholdPx;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;


    /**
     * Only sizes are computed here; nothing is shown until createMoreButtonAndContainer builds and
     * attaches the views.
     */
    public DraggableMoreButton(Context context) {
        this.context = context;

        // 添加调试信息
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        android.util.Log.d("FloatingView", "Density: " + metrics.density +
                ", DensityDPI: " + metrics.densityDpi +
                ", ScaledDensity: " + metrics.scaledDensity);

        // 计算转换后的像素值
        initPixelValues();
    }

    /**
     * Each dp constant is multiplied by the display density and cast to int, which truncates: at
     * density 2.75 the 45 dp icon width becomes 123 px and the 40 dp button 110 px.
     */
    private void initPixelValues() {
        float density = context.getResources().getDisplayMetrics().density;

        // 将dp值转换为px值
        buttonWidthPx = (int) (BUTTON_WIDTH_DP * density);
        buttonSizePx = (int) (BUTTON_SIZE_DP * density);
        rightTopMarginPx = (int) (RIGHT_TOP_MARGIN_DP * density);
        rightMarginPx = (int) (RIGHT_MARGIN_DP * density);
        containerPaddingPx = (int) (CONTAINER_PADDING_DP * density);
        buttonPaddingPx = (int) (BUTTON_PADDING_DP * density);
        iconWidthPx = (int) (ICON_WIDTH_DP * density);
        iconHeightPx = (int) (ICON_HEIGHT_DP * density);
        iconTextMarginPx = (int) (ICON_TEXT_MARGIN_DP * density);
        dragThresholdPx = (int) (DRAG_THRESHOLD_DP * density);

        // 添加调试信息
        android.util.Log.d("FloatingView", "转换后的像素值 - 按钮宽度: " + buttonWidthPx + ", 按钮大小: " + buttonSizePx + ", 右上边距: " + rightTopMarginPx);
    }

    /**
     * Builds the container and its three icons, then the more button, wires their listeners and
     * adds the container first and the button second. A second call would attach another pair of
     * views and repoint the fields at the new pair.
     */
    public void createMoreButtonAndContainer() {
        // 获取根视图
        Activity activity = (Activity) context;
        // Throws ClassCastException when the context is not an Activity.
        rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // 创建圆角矩形容器（初始为圆形）
        roundedRectContainer = new LinearLayout(context);
        roundedRectContainer.setOrientation(LinearLayout.HORIZONTAL);
        roundedRectContainer.setBackgroundResource(R.drawable.rounded_rect_container);
        roundedRectContainer.setPadding(containerPaddingPx, containerPaddingPx, containerPaddingPx, containerPaddingPx);
        roundedRectContainer.setGravity(Gravity.CENTER_VERTICAL);

        // 容器本身不可点击，落在容器上、未被子按钮处理的触摸事件由容器消费
        roundedRectContainer.setClickable(false);
        roundedRectContainer.setFocusable(false);
        roundedRectContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费触摸事件，不传递给后面的应用
                return true;
            }
        });

        // 创建容器布局参数
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                buttonSizePx,
                buttonSizePx
        );
        // Uses the same size, top-right anchor and margins as the more button, so collapsed the
        // two occupy one spot.
        containerParams.gravity = Gravity.END | Gravity.TOP;
        containerParams.topMargin = rightTopMarginPx;
        containerParams.rightMargin = rightMarginPx;
        roundedRectContainer.setLayoutParams(containerParams);

        // 创建三个按钮
        createButton(roundedRectContainer, "注销账号", R.drawable.deleteaccount_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先收缩容器，收缩完成后再执行按钮功能
                collapseContainerWithCallback(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is built on the activity held in
                                // CustomAppActivity.currentActivity, which can differ from this
                                // object's context.
                                AlertDialog.Builder alert = new AlertDialog.Builder(CustomAppActivity.currentActivity);
                                alert.setTitle("系统提示");
                                alert.setMessage("你确定要注销账号吗？");
                                // The positive slot is labelled 取消 and has an empty handler, so it
                                // only closes the dialog; the negative slot 确定 runs the deletion.
                                alert.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //清除缓存
                                        CustomAppActivity.currentActivity.getSharedPreferences(MyApplication.getConfigManager().getAppNumber(), ContextWrapper.MODE_PRIVATE)
                                            .edit().clear().commit();
                                        Log.i(Common.TAG,"clear data");
                                        // Signs out through the HMS account service with the
                                        // parameters the current activity supplies; finishAffinity
                                        // then closes this task's activities and System.exit(0)
                                        // ends the process, after the preferences were written
                                        // synchronously by commit.
                                        AccountAuthManager.getService(CustomAppActivity.currentActivity, CustomAppActivity.currentActivity.getHuaweiIdParams()).signOut();
                                        CustomAppActivity.currentActivity.finishAffinity();
                                        System.exit(0);
                                    }
                                });
                                // Back presses and outside taps cannot dismiss it, so one of the
                                // two buttons has to be chosen.
                                alert.setCancelable(false);
                                alert.show();
                            }
                        });

                    }
                });
            }
        });

        createButton(roundedRectContainer, "隐私政策", R.drawable.privacy_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先收缩容器，收缩完成后再执行按钮功能
                collapseContainerWithCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the in-app web page with the configured privacy-policy URL and a
                        // title, passed as the web_url and title extras.
                        Intent intent = new Intent(CustomAppActivity.currentActivity, WebViewActivity.class);
                        intent.putExtra("web_url", MyApplication.getConfigManager().getPrivacyPolicy());
                        intent.putExtra("title", "隐私政策");
                        CustomAppActivity.currentActivity.startActivity(intent);
                    }
                });
            }
        });

        createButton(roundedRectContainer, "用户协议", R.drawable.useragreement_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先收缩容器，收缩完成后再执行按钮功能
                collapseContainerWithCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Same launch as the privacy button; only the URL and the title differ.
                        Intent intent = new Intent(CustomAppActivity.currentActivity, WebViewActivity.class);
                        intent.putExtra("web_url", MyApplication.getConfigManager().getUserAgreement());
                        intent.putExtra("title", "用户协议");
                        CustomAppActivity.currentActivity.startActivity(intent);
                    }
                });
            }
        });

        // 创建"更多"按钮
        LinearLayout moreButtonContainer = new LinearLayout(context);
        // Vertical stack: a bold white 10 sp label above a 24 by 5 dp icon, both centred.
        moreButtonContainer.setOrientation(LinearLayout.VERTICAL);
        moreButtonContainer.setGravity(Gravity.CENTER);
        moreButtonContainer.setBackgroundResource(R.drawable.more_button);

        TextView moreText = new TextView(context);
        moreText.setText("更多");
        moreText.setTextColor(Color.WHITE);
        moreText.setGravity(Gravity.CENTER);
        // SP units follow the user's font scale, unlike the dp sizes converted to pixels above.
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        moreText.setTypeface(null, android.graphics.Typeface.BOLD);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        moreText.setLayoutParams(textParams);

        // 图标（使用ImageView）
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.more_icon);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                iconWidthPx,
                iconHeightPx
        );
        iconParams.gravity = Gravity.CENTER;
        iconParams.topMargin = iconTextMarginPx; // 图标和文字之间的间距
        iconView.setLayoutParams(iconParams);

        moreButtonContainer.addView(moreText);
        moreButtonContainer.addView(iconView);

        moreButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against toggling when a drag has just finished or while the container
                // is still expanding or collapsing.
                if (!isDragging && (containerAnimator == null || !containerAnimator.isStarted())) {
                    if (isExpanded) {
                        collapseContainer();
                    } else {
                        expandContainer();
                    }
                }
            }
        });

        // 统一的触摸监听器，处理拖拽和点击
        moreButtonContainer.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates of the touch-down, used to measure how far the finger has
            // travelled.
            private float startX, startY;
            private boolean hasMoved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果已展开，不处理拖拽，交给点击事件
                if (isExpanded) {
                    return false; // 不消费事件
                }

                // The listener sees each event before the view's own handling. Returning false on
                // the down lets that handling start a possible click; returning true on drag moves
                // and on a drag's up hides those events from it, so no click fires after a drag.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        startY = event.getRawY();
                        initialX = moreButtonContainer.getX();
                        initialY = moreButtonContainer.getY();
                        // Example: a button at x 951 touched at raw x 1000 gives dX = -49; moving
                        // the finger to 700 places the button at 651.
                        dX = moreButtonContainer.getX() - event.getRawX();
                        dY = moreButtonContainer.getY() - event.getRawY();
                        isDragging = false;
                        hasMoved = false;

                        // 停止自动隐藏计时器
                        autoHideHandler.removeCallbacksAndMessages(null);

                        // An auto-hide slide still running ends first, so it is restored below.
                        if (autoHideAnimator != null && autoHideAnimator.isStarted()) {
                            // end() jumps to the final position and runs onAnimationEnd, which
                            // sets isAutoHidden, so the restore below starts from the slid-out
                            // spot.
                            autoHideAnimator.end();
                        }
                        // 如果当前是自动隐藏状态，先恢复到正常位置
                        if (isAutoHidden) {
                            // Animates back to the edge over 200 ms; isAutoHidden stays true until
                            // that animation ends.
                            restoreFromAutoHide();
                        }

                        // 返回false让点击事件能够传递到onClick
                        return false;

                    case MotionEvent.ACTION_MOVE:
                        // 计算移动距离
                        float deltaX = event.getRawX() - startX;
                        float deltaY = event.getRawY() - startY;
                        // Euclidean distance from the touch-down point; with the 9 px threshold at
                        // density 3, a move of (6, 8) px measures 10 and counts as a drag.
                        float moveDistance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                        // 如果移动距离超过阈值，则认为是拖拽
                        if (moveDistance > dragThresholdPx) {
                            hasMoved = true;
                            isDragging = true;

                            // 获取父容器并设置层级
                            ViewGroup parent = (ViewGroup) moreButtonContainer.getParent();
                            if (parent != null) {
                                parent.bringChildToFront(moreButtonContainer);
                                // 同时确保圆角矩形容器也在最顶层
                                if (roundedRectContainer != null) {
                                    parent.bringChildToFront(roundedRectContainer);
                                }
                            }

                            // 跟随手指移动
                            float newX = event.getRawX() + dX;
                            float newY = event.getRawY() + dY;

                            // 移动按钮（整个LinearLayout包含文字和图标）
                            moreButtonContainer.setX(newX);
                            moreButtonContainer.setY(newY);

                            // 同时移动圆角矩形容器（如果存在）
                            if (roundedRectContainer != null) {
                                // 容器右边缘与more按钮右边缘对齐
                                float containerX = newX + buttonSizePx - roundedRectContainer.getWidth();
                                roundedRectContainer.setX(containerX);
                                roundedRectContainer.setY(newY);
                            }

                            // 返回true来消费拖拽事件，防止透传
                            return true;
                        }
                        return false; // 小移动不消费，让事件继续传播

                    case MotionEvent.ACTION_UP:
                        if (isDragging) {
                            // 拖拽结束，吸附到最近的水平边界
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int screenWidth = displayMetrics.widthPixels;

                            // 判断离哪边边界更近
                            float centerX = moreButtonContainer.getX() + buttonSizePx / 2;
                            float targetX;

                            // buttonSizePx / 2 is integer division. With a 120 px button and a
                            // 1080 px screen, x 500 gives a centre of 560 > 540 and snaps right to
                            // 1080 - 120 - 9 = 951, while x 470 gives 530 and snaps left to 9.
                            if (centerX > screenWidth / 2) {
                                // 靠近右边界
                                targetX = screenWidth - buttonSizePx - rightMarginPx;
                            } else {
                                // 靠近左边界
                                targetX = rightMarginPx;
                            }

                            // 添加动画过渡效果
                            animateToEdge(moreButtonContainer, targetX, moreButtonContainer.getY());

                            // Cleared before returning so the next tap passes the click guard.
                            isDragging = false;

                            // 拖拽结束后启动自动隐藏计时器
                            startAutoHideTimer();

                            // 返回true表示事件已处理
                            return true;
                        } else {
                            // 重置拖拽状态
                            isDragging = false;
                            // 不拖拽时，返回false让事件继续传播给onClick
                            return false;
                        }

                    default:
                        return false;
                }
            }
        });

        // 设置按钮布局参数
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                buttonSizePx,
                buttonSizePx
        );
        // Same anchor as the container, so both start stacked at the top-right corner, 13 dp down
        // and 3 dp in from the edge.
        buttonParams.gravity = Gravity.END | Gravity.TOP;
        buttonParams.topMargin = rightTopMarginPx;
        buttonParams.rightMargin = rightMarginPx;
        moreButtonContainer.setLayoutParams(buttonParams);

        // 设置z-order，确保在最顶层
        moreButtonContainer.setElevation(1000f);
        // Elevation 1000 over 999 keeps the more button drawn above the container wherever they
        // overlap, whatever their child order.
        if (roundedRectContainer != null) {
            roundedRectContainer.setElevation(999f);
        }

        // Assigned to the field because the animation, snapping and auto-hide methods read
        // moreButton rather than this local.
        moreButton = moreButtonContainer;

        // 添加到根视图
        rootView.addView(roundedRectContainer);
        rootView.addView(moreButton);
    }

    /**
     * Appends one icon of buttonWidthPx width and content height; the order of the calls above
     * sets the child order that adjustButtonOrder starts from.
     */
    private void createButton(ViewGroup parent, String text, int iconResId, View.OnClickListener listener) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(iconResId);
        imageView.setPadding(buttonPaddingPx, buttonPaddingPx, buttonPaddingPx, buttonPaddingPx);
        imageView.setBackgroundResource(R.drawable.button_rounded_bg);

        // 设置圆角裁剪
        imageView.setClipToOutline(true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                buttonWidthPx,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(listener);

        parent.addView(imageView);
    }

    private void expandContainer() {
        // 获取屏幕宽度
        int screenWidth;
        // The expanded width is (int)(buttonWidthPx * 3.1) + buttonSizePx; at density 3 that is
        // (int)(135 * 3.1) + 120 = 418 + 120 = 538 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // 计算展开后的宽度：按钮宽度*3.1 + more按钮大小
        int expandedWidth = (int) (buttonWidthPx  * 3.1) + buttonSizePx;

        // 获取more按钮的中心点的X坐标
        float moreButtonCenterX = moreButton.getX() + buttonSizePx / 2;

        // 判断more按钮在左边还是右边
        boolean isOnRight = moreButtonCenterX > screenWidth / 2;

        // 根据more按钮位置调整三个按钮的顺序
        adjustButtonOrder(isOnRight);

        // 设置容器初始位置
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) roundedRectContainer.getLayoutParams();
        layoutParams.width = buttonSizePx; // 初始宽度与more按钮相同，保持圆角
        if (isOnRight) {
            // more按钮在右边，容器向左展开
            layoutParams.gravity = Gravity.END;
            roundedRectContainer.setX(moreButton.getX() + buttonSizePx - buttonSizePx); // 保持more按钮在右边
        } else {
            // more按钮在左边，容器向右展开
            layoutParams.gravity = Gravity.START;
            roundedRectContainer.setX(moreButton.getX()); // 保持more按钮在左边
        }
        roundedRectContainer.setLayoutParams(layoutParams);
        roundedRectContainer.setY(moreButton.getY());
        
        // 强制刷新，确保圆角正确应用
        roundedRectContainer.invalidate();
        roundedRectContainer.requestLayout();

        // 展开动画
        ValueAnimator animator = ValueAnimator.ofInt(buttonSizePx, expandedWidth);
        // Stored so the click listener can see that an animation is running.
        containerAnimator = animator;
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) roundedRectContainer.getLayoutParams();
                lp.width = value;

                // 确保容器位置正确，让按钮从more按钮位置展开
                if (isOnRight) {
                    // more按钮在右边，容器向左展开，保持右边位置
                    lp.gravity = Gravity.END;
                    // Keeps the container's right edge on the more button's right edge: with the
                    // button at 951 and a width of 538, X is 951 + 120 - 538 = 533.
                    roundedRectContainer.setX(moreButton.getX() + buttonSizePx - value);
                } else {
                    // more按钮在左边，容器向右展开，保持左边位置
                    lp.gravity = Gravity.START;
                    roundedRectContainer.setX(moreButton.getX());
                }

                roundedRectContainer.setLayoutParams(lp);
            }
        });
        animator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // isExpanded flips only when the animation ends. Taps are ignored until then, but the
                // touch listener still allows dragging during the 300 ms.
                isExpanded = true;
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Collapse with no follow-up action, used by the more button's own tap.
     */
    private void collapseContainer() {
        collapseContainerWithCallback(null);
    }

    /**
     * Puts the container at its fully expanded spot, shrinks its width back to buttonSizePx over
     * 300 ms, then clears isExpanded, reorders the icons and runs the callback, so an icon's
     * action starts only after the pill has closed.
     */
    private void collapseContainerWithCallback(final Runnable callback) {
        // 计算展开状态的宽度
        int expandedWidth = (int) (buttonWidthPx  * 3.1) + buttonSizePx;
        
        // 获取屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        
        // 获取more按钮的中心点的X坐标
        float moreButtonCenterX = moreButton.getX() + buttonSizePx / 2;
        
        // 判断more按钮在左边还是右边
        boolean isOnRight = moreButtonCenterX > screenWidth / 2;
        
        // 设置容器位置，确保收缩时在正确位置
        if (isOnRight) {
            // more按钮在右边，容器保持向左展开的位置，向左收缩
            roundedRectContainer.setX(moreButton.getX() + buttonSizePx - expandedWidth);
        } else {
            // more按钮在左边，容器保持向右展开的位置，向右收缩
            roundedRectContainer.setX(moreButton.getX());
        }
        // The start position uses the full expanded width even if the container was not fully
        // expanded when this was called.
        roundedRectContainer.setY(moreButton.getY());
        
        // 强制刷新，确保位置正确
        roundedRectContainer.invalidate();
        roundedRectContainer.requestLayout();
        
        // 收缩动画
        ValueAnimator animator = ValueAnimator.ofInt(expandedWidth, buttonSizePx);
        // Replaces the expand animator reference, so the click guard now watches the collapse.
        containerAnimator = animator;
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                
                // 每帧重新获取屏幕宽度
                DisplayMetrics currentMetrics = new DisplayMetrics();
                ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(currentMetrics);
                // The side is worked out again on every frame from the current screen width and
                // button position, so the anchored edge follows a rotation or a moving button.
                int currentScreenWidth = currentMetrics.widthPixels;

                // 实时计算more按钮的位置
                // 获取more按钮的中心点的X坐标
                float moreButtonCenterX = moreButton.getX() + buttonSizePx / 2;
                
                // 判断more按钮在左边还是右边
                boolean isOnRight = moreButtonCenterX > currentScreenWidth / 2;
                
                // 计算当前的容器位置
                float currentContainerX;
                if (isOnRight) {
                    // more按钮在右边，容器向左展开，保持右边位置
                    currentContainerX = moreButton.getX() + buttonSizePx - value;
                } else {
                    // more按钮在左边，容器向右展开，保持左边位置
                    currentContainerX = moreButton.getX();
                }
                
                // 更新容器宽度
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) roundedRectContainer.getLayoutParams();
                // Width and position are updated separately: the width here, the position in the
                // posted runnable below.
                lp.width = value;
                roundedRectContainer.setLayoutParams(lp);
                
                // 更新容器位置，跟随more按钮
                // Position is posted so it is applied after the layout pass triggered by the width
                // change above. Y is read when the runnable runs, not when it is posted.
                roundedRectContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        roundedRectContainer.setX(currentContainerX);
                        roundedRectContainer.setY(moreButton.getY());
                        roundedRectContainer.invalidate();
                        roundedRectContainer.requestLayout();
                    }
                });
            }
        });
        animator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Cleared before the callback runs, so an action started from the callback sees
                // the pill as collapsed.
                isExpanded = false;

                // 收缩完成后，根据more按钮位置重置按钮顺序
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;

                float moreButtonCenterX = moreButton.getX() + buttonSizePx / 2;
                boolean isOnRight = moreButtonCenterX > screenWidth / 2;

                // 重置按钮顺序
                adjustButtonOrder(isOnRight);

                // 执行回调
                if (callback != null) {
                    // Runs inside onAnimationEnd on the thread that started the animator.
                    callback.run();
                }
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Animates the view's X from its current value to targetX over 300 ms while holding Y at
     * currentY, and moves the container along with it using the same side rule as dragging; the
     * end only logs.
     */
    private void animateToEdge(final View view, final float targetX, final float currentY) {
        // 添加吸附到边缘的动画，使用与展开/收起容器相同的动画时长
        ValueAnimator animator = ValueAnimator.ofFloat(view.getX(), targetX);
        animator.setDuration(300); // 统一使用300ms动画时长
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setX(value);
                view.setY(currentY);
                // 同时更新圆角矩形容器的位置
                if (roundedRectContainer != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int screenWidth = displayMetrics.widthPixels;

                    // The side is judged from the animated centre, so the container switches from
                    // left-edge to right-edge alignment when the button crosses the middle of the
                    // screen.
                    float centerX = value + buttonSizePx / 2;
                    float containerX;
                    if (centerX > screenWidth / 2) {
                        // 在右边，容器右边缘与more按钮右边缘对齐
                        containerX = value + buttonSizePx - roundedRectContainer.getWidth();
                    } else {
                        // 在左边，容器位置直接跟随
                        containerX = value;
                    }

                    roundedRectContainer.setX(containerX);
                    roundedRectContainer.setY(currentY);
                }
            }
        });
        animator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                Log.i(Common.TAG, "按钮已回到边缘位置");
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Re-adds the container's first three children in their current order with start gravity when
     * the button is on the right, or reversed with end gravity when it is on the left; with fewer
     * than three children it does nothing.
     */
    private void adjustButtonOrder(boolean isOnRight) {
        // 获取当前三个按钮
        if (roundedRectContainer != null && roundedRectContainer.getChildCount() >= 3) {
            // 暂存原始按钮
            View button1 = roundedRectContainer.getChildAt(0); // 注销账号
            View button2 = roundedRectContainer.getChildAt(1); // 隐私政策  
            View button3 = roundedRectContainer.getChildAt(2); // 用户协议

            // 清除所有按钮
            roundedRectContainer.removeAllViews();

            // Children are read by position, not identity: starting from the creation order, a
            // left-side call gives 用户协议, 隐私政策, 注销账号, and a later right-side call keeps whatever
            // order is current.
            if (isOnRight) {
                // more按钮在右边，展开时左侧是注销账号，设置起始对齐
                roundedRectContainer.setGravity(Gravity.START);
                roundedRectContainer.addView(button1); // 注销账号在左
                roundedRectContainer.addView(button2); // 隐私政策在中间
                roundedRectContainer.addView(button3); // 用户协议在右
            } else {
                // more按钮在左边，展开时右侧是注销账号，需要按钮从右到左显示，设置末尾对齐
                roundedRectContainer.addView(button3); // 用户协议在左
                roundedRectContainer.addView(button2); // 隐私政策在中间
                roundedRectContainer.addView(button1); // 注销账号在右
                roundedRectContainer.getWidth();
                roundedRectContainer.setGravity(Gravity.END);
            }
        }
    }

    // 隐藏悬浮按钮
    public void hideFloatingButton() {
        // Repeated calls return here, so the visibility and the log change only once per
        // transition.
        if (!isVisible) return; // 已经隐藏了，直接返回

        isVisible = false;
        if (moreButton != null) {
            // GONE takes both views out of layout, so they neither draw nor receive touches; the
            // null checks allow calls before the views are created.
            moreButton.setVisibility(View.GONE);
        }
        if (roundedRectContainer != null) {
            roundedRectContainer.setVisibility(View.GONE);
        }
        Log.d("FloatingView", "悬浮按钮已隐藏");
    }

    // 显示悬浮按钮
    public void showFloatingButton() {
        if (isVisible) return; // 已经显示了，直接返回

        isVisible = true;
        if (moreButton != null) {
            moreButton.setVisibility(View.VISIBLE);
        }
        if (roundedRectContainer != null) {
            roundedRectContainer.setVisibility(View.VISIBLE);
        }
        Log.d("FloatingView", "悬浮按钮已显示");
    }

    // 获取悬浮按钮是否可见
    public boolean isFloatingButtonVisible() {
        // Reflects only the hide and show calls, not whether the views exist yet or are slid
        // partly off-screen.
        return isVisible;
    }

    // 启动自动隐藏计时器
    private void startAutoHideTimer() {
        // 先清除之前的计时器
        autoHideHandler.removeCallbacksAndMessages(null);

        // 设置新的自动隐藏计时器
        autoHideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 检查是否还在拖拽或展开状态
                if (!isDragging && !isExpanded) {
                    // Checked when the 2 s delay elapses, not when it is posted, so a drag or an
                    // expansion started in the meantime skips the slide; the timer is armed only
                    // at the end of a drag.
                    autoHideButton();
                }
            }
        }, AUTO_HIDE_DELAY);
    }

    // 自动隐藏按钮 - more按钮向屏幕边缘移出一部分，容器跟随
    private void autoHideButton() {
        // Returns at once if the button is already slid out or the views were never built.
        if (isAutoHidden || moreButton == null) return;

        // 获取屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        // 根据more按钮位置决定隐藏方向
        float moreButtonX = moreButton.getX();
        // The side is judged from the left edge, not the centre: on a 1080 px screen, x 951 is on
        // the right and moves to 951 + 120 × 0.33 = 990.6, leaving 30.6 px past the edge, while x
        // 9 moves to -30.6.
        boolean isOnRight = moreButtonX > screenWidth / 2;

        float targetX;
        if (isOnRight) {
            // more按钮在右侧，向右移出more按钮直径的1/3
            // more按钮的左边缘位置 + more按钮直径的1/3
            targetX = moreButtonX + buttonSizePx * AUTO_HIDE_RATIO;
        } else {
            // more按钮在左侧，向左移出more按钮直径的1/3
            // more按钮的左边缘位置 - more按钮直径的1/3
            targetX = moreButtonX - buttonSizePx * AUTO_HIDE_RATIO;
        }

        // 隐藏动画
        ValueAnimator animator = ValueAnimator.ofFloat(moreButtonX, targetX);
        // Stored so a touch-down can end it early.
        autoHideAnimator = animator;
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                moreButton.setX(value);

                // 容器跟随more按钮移动
                if (roundedRectContainer != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int scrWidth = dm.widthPixels;
                    
                    float moreBtnCenterX = value + buttonSizePx / 2;
                    float containerX;
                    if (moreBtnCenterX > scrWidth / 2) {
                        // Same alignment rule as dragging: on the right the container's right edge
                        // tracks the button's right edge.
                        containerX = value + buttonSizePx - roundedRectContainer.getWidth();
                    } else {
                        containerX = value;
                    }
                    
                    roundedRectContainer.setX(containerX);
                    roundedRectContainer.setY(moreButton.getY());
                }
            }
        });
        animator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Set only when the slide finishes, including when ACTION_DOWN ends it early.
                isAutoHidden = true;
                Log.d("FloatingView", "按钮已自动隐藏");
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        });
        animator.start();
    }

    // 从自动隐藏状态恢复 - more按钮和容器一起恢复
    private void restoreFromAutoHide() {
        // Returns at once unless the slide-out has completed and the views exist.
        if (!isAutoHidden || moreButton == null) return;

        // 获取屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        // 计算more按钮的恢复位置
        float moreButtonX = moreButton.getX();
        float targetX;

        // Same left-edge rule as autoHideButton; on a 1080 px screen, 990.6 returns to 951 and
        // -30.6 returns to 9, over 200 ms instead of 300.
        if (moreButtonX > screenWidth / 2) {
            // 在右侧，恢复到右边缘位置（考虑margin）
            targetX = screenWidth - buttonSizePx - rightMarginPx;
        } else {
            // 在左侧，恢复到左边缘位置
            targetX = rightMarginPx;
        }

        // 恢复正常位置动画
        ValueAnimator animator = ValueAnimator.ofFloat(moreButtonX, targetX);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                moreButton.setX(value);

                // 容器跟随more按钮移动
                if (roundedRectContainer != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int scrWidth = dm.widthPixels;
                    
                    float moreBtnCenterX = value + buttonSizePx / 2;
                    float containerX;
                    if (moreBtnCenterX > scrWidth / 2) {
                        // The container follows the button frame by frame with the same right-edge
                        // alignment used while dragging.
                        containerX = value + buttonSizePx - roundedRectContainer.getWidth();
                    } else {
                        containerX = value;
                    }
                    
                    roundedRectContainer.setX(containerX);
                    roundedRectContainer.setY(moreButton.getY());
                }
            }
        });
        animator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Cleared only at the end, so a touch-down during the 200 ms restore starts
                // another restore from the current X.
                isAutoHidden = false;
                Log.d("FloatingView", "按钮已从自动隐藏状态恢复");
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        });
        animator.start();
    }

    // 在Activity销毁时清理资源
    public void destroy() {
        if (autoHideHandler != null) {
            autoHideHandler.removeCallbacksAndMessages(null);
        }
    }
}
