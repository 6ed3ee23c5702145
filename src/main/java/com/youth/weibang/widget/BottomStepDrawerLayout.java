/*
 * A RelativeLayout that lays out child 0 as full-size content and child 1 as a drawer whose top
 * edge sits at drawerTop. The drawer rests at one of three tops: firstPosition, secondPosition
 * (both turned from heights into y coordinates by setFirstHeight and setSecondHeight) or 0. The
 * moveTo methods animate the top with a ValueAnimator and report to the PositionChangeListener.
 * Heights and the top limit should be set before the first size change, because onSizeChanged
 * normalizes the positions and resets drawerTop to firstPosition. Touches go to dragHelper only
 * when one is set.
 */
package com.youth.weibang.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ScreenUtil;

import timber.log.Timber;

/**
 * 抽屉布局
 */
public class BottomStepDrawerLayout extends RelativeLayout {

    /**
     * Pixel distance that the UP branch of onTouchEvent compares against the total vertical
     * movement.
     */
    private static final float DRAG_TOP_OFFSET = 20f;

	private View drawerView;  // 抽屉布局
	private ViewGroup contentView;  // 内容布局
	private ViewDragHelper dragHelper;

	/**
	 * Holds the animation's end value while it runs and goes back to 0 when it ends.
	 */
	private int targetPosition = 0;       // 抽屉将要移动到的目标位置

    private int parentHeight = 0; // 父布局高度
    private int parentWidth = 0;  // 父布局宽度

    private int drawerTop = 0;     // 抽屉位置
    private int topLimit = 0;      // 抽屉顶部限制
    private float downY = 0;       // 手指按下时的Y坐标
    private boolean drawerEnabled = true;  // 是否启用抽屉
    /**
     * -1 means unset. The setters assign only while the value is still -1, so the first call wins.
     */
    private int firstPosition = -1;             // 抽屉的第一个高度
    private int secondPosition = -1;            // 抽屉的第二个高度

	private PositionChangeListener positionListener = null; // 抽屉位置变化监听器
	private SettleListener settleListener = null;           // 抽屉滑动监听器

    private Context context;

	public BottomStepDrawerLayout(Context context) {
		this(context, null);
        this.context = context;
	}

	public BottomStepDrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
        this.context = context;
	}

	public BottomStepDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        this.context = context;
	}

    private void animateDrawerTo(final int top) {
        targetPosition = top;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator animator = ValueAnimator.ofFloat(drawerTop, targetPosition);
            // The duration in ms is half the distance in pixels, so a move of 800 px takes 400 ms
            // and a zero-length move takes 0 ms.
            animator.setDuration(Math.abs((long) (targetPosition - drawerTop)) / (long)2);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    // Each frame relayouts the drawer and updates drawerTop, so getCurrentPosition
                    // follows the animation as it runs.
                    layoutDrawer((int) progress);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Sets the exact target, because the frames truncate the animated float to an
                    // int.
                    drawerTop = top;
                    targetPosition = 0;
                    if (settleListener != null) {
                        settleListener.onSettled();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.start();
        } else {
            // Below Honeycomb the drawer jumps to the target at once, and SettleListener is not
            // called.
            layoutDrawer(top);
        }
    }

    private void layoutDrawer(int top) {
        // The drawer keeps its current height and is shifted so that its top is at top, using the
        // parent width stored by onSizeChanged.
        drawerView.layout(0, top, parentWidth, drawerView.getHeight() + top);

        //监听抽屉移动的回调
        if (positionListener != null) {
            positionListener.onOffsetChanged(top);
        }
        drawerTop = top;
    }

    private int getDrawerTop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The drawer view's actual top on Honeycomb and above, and 0 otherwise.
            return drawerView.getTop();
        } else {
            return 0;
        }
    }

	public interface PositionChangeListener {

		void onFirstPositionReached(int top);

        void onSecondPositionReached(int top);

        void onBottomReached(int top);

        /**  移动偏移量 */
        void onOffsetChanged(int top);

	}

	public interface SettleListener {

		/**  移动动画结束 */
		void onSettled();

	}

    public void moveToFirstPosition() {
        animateDrawerTo(firstPosition);
        // These callbacks fire right away, before the animation has moved the drawer;
        // onOffsetChanged fires again on every frame through layoutDrawer.
        if (positionListener != null) {
            positionListener.onFirstPositionReached(firstPosition);
            positionListener.onOffsetChanged(firstPosition);
        }
    }

    public void moveToSecondPosition() {
        animateDrawerTo(secondPosition);
        if (positionListener != null) {
            positionListener.onSecondPositionReached(secondPosition);
            positionListener.onOffsetChanged(secondPosition);
        }
    }

	public void moveToBottom() {
		animateDrawerTo(0);
		if (positionListener != null) {
			positionListener.onBottomReached(0);
			positionListener.onOffsetChanged(0);
		}
	}

	@Override
	public void computeScroll() {
		if (dragHelper != null) {
			if (dragHelper.continueSettling(true)) {
				Timber.i("mDragView >>> computeScroll true");
				invalidate();
			}
		}
	}

    /** 获取抽屉当前位置 */
    public int getCurrentPosition() {
        // Larger y means the drawer is lower. With firstPosition 1200 and secondPosition 600, a
        // top of 1300 gives 0, 900 gives 1 and 300 gives 2. With secondPosition left at -1, any
        // top of 0 or more above firstPosition gives 1.
        if (drawerTop >= firstPosition) {
            return 0;
        }

        if (drawerTop < firstPosition && drawerTop >= secondPosition) {
            return 1;
        }
        return 2;
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			// Expects two children: the content first and the drawer second.
			drawerView = getChildAt(1);
			contentView = (ViewGroup)getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dragHelper != null) {
			return dragHelper.shouldInterceptTouchEvent(ev);
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

        if (drawerEnabled) {
            // 放置抽屉
            drawerView.layout(0, drawerTop, r, drawerTop + parentHeight);
            // 放置内容布局
            if (contentView != null) {
                contentView.layout(l, 0, r, b);
            }
        } else {
            // 放置抽屉
            drawerView.layout(0, parentHeight, r, parentHeight + parentHeight);
            // 放置内容布局
            if (contentView != null) {
                contentView.layout(l, 0, r, b);
            }
        }
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		parentHeight = h;
        parentWidth = w;

        // 抽屉偏移顶端的限制
        Timber.i("mFirstHeight = %s", firstPosition);
        if (topLimit != 0) {
            Timber.i("mDrawerTopLimit before = %s", topLimit);
            // Turns the stored height into a top coordinate: a parent 1000 px tall with a limit of
            // 300 gives 700.
            topLimit = parentHeight - topLimit;
            Timber.i("mDrawerTopLimit after = %s", topLimit);
        }

        // 如果第一次位置为-1 且 第二次位置有效，或两者相同且有效，则将第二次位置赋值给默认位置
        if ((secondPosition > 0 && firstPosition == -1) || (firstPosition == secondPosition && firstPosition > 0)) {
            firstPosition = secondPosition;
            secondPosition = -1;
        }

        // 当前抽屉顶部位置默认为第一个位置
        drawerTop = firstPosition;
        Timber.i("mDrawerCurrentTop = %s", drawerTop);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (drawerEnabled) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downY = event.getY();
				getDrawerTop();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE
					&& (event.getY() - downY != 0)) {
				float topOffset = event.getY() - downY;
				if (topOffset > 0) {  // 如果是向下滑

				} else {     //如果是向上拉

				}
			} else if (event.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(event.getY() - downY) > DRAG_TOP_OFFSET) {

			}
			if (dragHelper != null) {
				dragHelper.processTouchEvent(event);
			}
			// While enabled, every event is consumed, including DOWN, so the whole gesture comes
			// to this view.
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	/** 设置是否放置抽屉 */
	public void setDrawerEnable(boolean isDEnable) {
		this.drawerEnabled = isDEnable;
		if (isDEnable) {
			invalidate();
		} else {
			// Disabling drops the drag helper; enabling again only redraws and does not create a
			// new one.
			dragHelper = null;
		}
	}

    /** 设置抽屉第一个高度 */
    public void setFirstHeight(int height) {
        if (height < 0) {
            // Only negative heights are rejected; 0 is accepted.
            throw new IllegalArgumentException("height must larger than 0");
        }

        if (this.firstPosition == -1) {
            // Converts a visible height into a top y. Example: screen height 1920, 48dp = 144 px,
            // status bar 72 and height 600 give 1920 - 144 - 72 - 600 = 1104.
            this.firstPosition = ScreenUtil.getScreenHeight(context) - DensityUtil.dp2px(48.0F, context) - ScreenUtil.getStatusBarHeight(context) - height;
        }
    }

    /** 设置抽屉位置变化监听器 */
    public void setPositionChangeListener(PositionChangeListener positionListener) {
        this.positionListener = positionListener;
    }


    /** 设置抽屉第二个高度 */
    public void setSecondHeight(int height) {
        if (height < 0) {
            throw new IllegalArgumentException("height must larger than 0");
        }

        if (this.secondPosition == -1) {
            this.secondPosition = ScreenUtil.getScreenHeight(context) - DensityUtil.dp2px(48.0F, context) - ScreenUtil.getStatusBarHeight(context) - height;
        }
    }

    /** 限制抽屉偏移顶端的高度 */
    public void setTopLimitHeight(int height) {
        // Stored as a height; onSizeChanged turns it into a top coordinate.
        this.topLimit = height;
    }
}
