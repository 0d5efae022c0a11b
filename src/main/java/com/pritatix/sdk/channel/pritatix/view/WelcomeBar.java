/*
 * Shows a short welcome banner at the top of the screen that slides in, slides back out and then
 * dismisses itself. The constructor fixes window flags, the notch offset and the bar size from the
 * display metrics. show(String) inflates the layout and fills in the greeting. It also schedules a
 * one-time text resize before the first draw. onStart then sizes the window and attaches the slide
 * animation, whose end closes the dialog.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.pritatix.notchlib.NotchScreenManager;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

public class WelcomeBar extends Dialog {
    
    private Activity mActivity;
    
    private View mWelcomeView;
    
    private TextView mTextView;
    
    private int mHeight;
    
    private int mWidth;
    
    private int mScreenOrientation;
    
    public WelcomeBar(Activity context, int themeResId) {
        super(context, themeResId);
        
        mActivity = context;
        
        setCanceledOnTouchOutside(false);
        
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable());

        // FLAG_NOT_FOCUSABLE keeps input focus with the activity underneath while the banner is
        // visible.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialogWindow.setGravity(Gravity.TOP);
        
        // parseInt throws if the property is missing or not numeric, so the constructor fails in
        // that case.
        mScreenOrientation = Integer.parseInt(PropertiesUtil.getPropertiesValue("screenOrientation"));
        // 2: follow the activity's current orientation
        if (mScreenOrientation == 2) {
            mScreenOrientation = mActivity.getResources().getConfiguration().orientation;
        }

        if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (PhoneUtil.isFullscreen(context.getWindow())) {
                int rect = SdkConfigManager.getInstanse().getRect();
                // In portrait fullscreen, a positive getRect() value moves the window down by that
                // many pixels and lets it draw into the notch area.
                if (rect > 0) {
                    NotchScreenManager.getInstance().setDisplayInNotch(dialogWindow);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.x = 0;
                    lp.y = rect;
                    dialogWindow.setAttributes(lp);
                }
            }
        }
        
        // 根据手机屏幕的长宽设置 哪一种比例
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Landscape uses 12% of the height and portrait 6%; for example a 1080x1920 portrait
        // screen gives (int)(1920*0.06) = 115 px.
        if (dm.widthPixels > dm.heightPixels) {
            mHeight = (int) (dm.heightPixels * 0.12);
        } else {
            mHeight = (int) (dm.heightPixels * 0.06);
        }

        mWidth = dm.widthPixels;

        applyCompat();
    }
    
    /**
     * This is the only place mWelcomeView is assigned, so it must run before onStart, which reads
     * it.
     */
    public void show(String userName) {
        int resID = ResUtil.getResId(mActivity, "layout", "welcomebar");
        mWelcomeView = View.inflate(mActivity, resID, null);
        
        resID = ResUtil.getResId(mActivity, "id", "welcome_text");
        mTextView = mWelcomeView.findViewById(resID);
        
        // 删除用户名中，多余长度字符
        if (userName.length() > 20) {
            // The greedy middle keeps the first and last 8 characters; a 24-character name becomes
            // 8 + "****" + 8 = 20 characters.
            userName = userName.replaceAll("(.{8}).*(.{8})", "$1****$2");
        }

        String msg = ResUtil.getString(mActivity, "lt_welcome_msg").replace("XXX", userName);
        mTextView.setText(msg);
        
        setContentView(mWelcomeView);
        
        adjustTextSize();
        if (!isShowing()) {
            show();
        }
    }
    
    private void adjustTextSize() {
        ViewTreeObserver viewTreeObserver = mTextView.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the resize runs only on the first draw
                // pass.
                mTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = mTextView.getHeight();
                
                float ratio = 0.5f;
                float textSize = (int) (height * ratio);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                
                int textroomwidth = mTextView.getWidth();
                String text = mTextView.getText().toString();
                float roomNeedWidth = mTextView.getPaint().measureText(text);
                
                int resID = ResUtil.getResId(mActivity, "id", "content_panel");
                View contentView = mWelcomeView.findViewById(resID);
                int panelwidth = contentView.getWidth();
                // finalWidth is the panel width with the text view's current width swapped for the
                // width the text actually needs.
                float finalWidth = panelwidth - textroomwidth + roomNeedWidth;
                
                // Shrink the text so the panel fits into the screen width
                if (finalWidth > mWidth) {
                    // Text is scaled by the room left for it over the room it needs; for example
                    // with size 30, mWidth 1080, panel 1000, text view 800 and needed width 1000,
                    // finalWidth is 1200 and the new size is (int)(30*880/1000) = 26.
                    float textSizeNew = (int) (textSize * (mWidth + textroomwidth - contentView.getWidth()) / roomNeedWidth);
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNew);
                }
                // Returning true lets the pending draw go ahead with the adjusted size.
                return true;
            }
        });
        
    }
    
    private void close() {
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        // The window is sized here because mWidth and mHeight were computed in the constructor
        // from the display metrics.
        getWindow().setLayout(mWidth, mHeight);
        
        mWelcomeView.setAnimation(getAnimation());
    }
    
    private Animation getAnimation() {
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // The slide starts at the negative of the window's layout height, which onStart has just
        // set to mHeight.
        int y = -wl.height;
        TranslateAnimation mShowAction = new TranslateAnimation(0, 0, y, 0);
        // One reverse repeat plays the 2000 ms slide down and then back up, so onAnimationEnd
        // fires after both passes.
        mShowAction.setRepeatCount(1);
        mShowAction.setRepeatMode(Animation.REVERSE);
        mShowAction.setDuration(2000);
        mShowAction.setInterpolator(new DecelerateInterpolator(3));
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // close calls super.dismiss() directly, so the banner removes itself with no
                // caller action.
                close();
                
            }
        });
        
        return mShowAction;
    }
    
    private void applyCompat() {
        // Below API 19 the fullscreen flag is not set on the banner window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
