package app.loading;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldatia.basic.view.CustomTitleBar;
import com.prinovik.pycoding.R;

/**
 * Base of every activity: inflates getLayoutResId into rootView, puts a CustomTitleBar above it when
 * getTitleBarMode asks for one, and hands the page to initContentView.
 */
public abstract class BasicActivityHost extends AppCompatActivity {
    /** No title bar. */
    public static final int TITLE_BAR_NONE = 0;
    /** Left button only. */
    public static final int TITLE_BAR_LEFT = 1;
    /** Left button and title. */
    public static final int TITLE_BAR_LEFT_TITLE = 2;
    /** Left and right buttons, no title. */
    public static final int TITLE_BAR_LEFT_RIGHT = 3;
    /** Left button, title and right button. */
    public static final int TITLE_BAR_FULL = 4;

    /** The whole page: the title bar (if any) and the inflated layout. */
    public View rootView;
    /** Null when getTitleBarMode is TITLE_BAR_NONE. */
    public CustomTitleBar titleBar;

    public abstract int getLayoutResId();

    /** 0 keeps the theme of the manifest. */
    public int getThemeResId() {
        return R.style.AppTheme;
    }

    public int getTitleBarMode() {
        return TITLE_BAR_NONE;
    }

    public View createCustomLeftBarButton() {
        return new View(this);
    }

    public View createCustomRightBarButton() {
        return new View(this);
    }

    public TextView createTitleView() {
        return new TextView(this);
    }

    /** Options menu resource; 0 for none. */
    public int getMenuId() {
        return 0;
    }

    public int getPageBackgroundColor() {
        return Color.WHITE;
    }

    /** Called with the inflated layout before it is shown. */
    public void initContentView(View contentView) {
    }

    /** The host shows no loading itself; LoadablePageBase hides its loaders here. */
    public void hideAllLoading() {
    }

    public boolean isValid() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int themeResId = getThemeResId();
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
        View content = getLayoutInflater().inflate(getLayoutResId(), null, false);
        int mode = getTitleBarMode();
        if (mode == TITLE_BAR_NONE) {
            rootView = content;
        } else {
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            titleBar = createTitleBar(mode);
            page.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.custom_title_bar_height)));
            page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            rootView = page;
        }
        rootView.setBackgroundColor(getPageBackgroundColor());
        initContentView(content);
        setContentView(rootView);
    }

    public final CustomTitleBar createTitleBar(int mode) {
        CustomTitleBar bar = new CustomTitleBar(this, null);
        int padding = getResources().getDimensionPixelSize(R.dimen.custom_title_bar_padding);
        bar.setPadding(padding, 0, padding, 0);
        View left = createCustomLeftBarButton();
        bar.setLeftView(left);
        bar.addView(left);
        bar.layoutLeftView();
        if (mode == TITLE_BAR_LEFT_TITLE || mode == TITLE_BAR_FULL) {
            TextView title = createTitleView();
            bar.setMiddleView(title);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            bar.addView(title, lp);
        }
        if (mode == TITLE_BAR_LEFT_RIGHT || mode == TITLE_BAR_FULL) {
            View right = createCustomRightBarButton();
            bar.setRightView(right);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            bar.addView(right, lp);
        }
        return bar;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuId = getMenuId();
        if (menuId != 0 && isMenuResource(menuId)) {
            getMenuInflater().inflate(menuId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /** Whether id names a menu resource; an id that names none (SplashActivity gives 1) inflates nothing. */
    private boolean isMenuResource(int id) {
        try {
            return "menu".equals(getResources().getResourceTypeName(id));
        } catch (android.content.res.Resources.NotFoundException e) {
            return false;
        }
    }
}
