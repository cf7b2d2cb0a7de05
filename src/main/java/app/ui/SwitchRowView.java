/*
 * Settings row showing an icon, a title that fills the spare width, and a switch at the end. bind
 * fills these from a SwitchItem. An Integer resource id under iconKey sets the icon, the title
 * value is shown as text, and a Boolean under selectStatusKey sets the switch. Any other status
 * value turns the switch off. setSwitchCheckedChangeListener lets an owner such as SymbolPanelView
 * react to switch changes. The title's text size is 1.1 times its default.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.adapter.ViewBinder;
import androidx.appcompat.widget.SwitchCompat;

import c9.m_2;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.HorizontalLinearLayout;

import settings.item.SwitchItem;

public final class SwitchRowView extends HorizontalLinearLayout implements ViewBinder<SwitchItem> {

    public final BasicImageView iconView;
    public final BasicTextView titleView;
    public final SwitchCompat switchView;

    public SwitchRowView(final Context context) {
        super(context);
        this.iconView = new BasicImageView(this.getContext());
        this.titleView = new BasicTextView(this.getContext());
        this.switchView = new SwitchCompat(this.getContext());
        this.setGravity(16);
        // The weight sum of 1 works with the title's width of 0 and weight equal to the sum, so
        // the title takes all width left after the icon and switch.
        this.setWeightSum(1.0f);
        this.switchView.setShowText(false);
        this.titleView.setTextColor(getContext().getColor(R.color.title_text_color));
        this.titleView.setGravity(16);
        final var intPixelSize = (int) m_2.getDimension(
            R.dimen.dp15
        );
        final var param = new LayoutParams(
            0,
            LayoutParams.MATCH_PARENT
        );
        // The title takes its weight from getWeightSum(), so both values stay equal if the sum set
        // above changes.
        param.weight = this.getWeightSum();
        param.rightMargin = intPixelSize;
        // Unit 0 is pixels
        this.titleView.setTextSize(
            0
            , this.titleView.getTextSize() * 1.1f
        );
        this.addView(this.iconView);
        this.addView(
            /* child=      */this.titleView
            ,/* layoutParams= */param
        );
        this.addView(this.switchView);
        this.setLayoutParams(
            new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.WRAP_CONTENT
            )
        );
    }

    @Override
    public final void bind(final SwitchItem item) {
        if(item != null) {
            final var iconValue = item.getValue(item.iconKey);
            Integer iconRes = null;
            if(iconValue instanceof Integer) {
               iconRes = ((Integer)iconValue);
            }
            int iconResId = -1;
            if (iconRes != null) {
               iconResId = iconRes;
            }
            // An id of 0 or below, or a non-Integer value, keeps the icon already shown; the value
            // is read a second time under iconKey and yields the same id.
            if(iconResId > 0) {
                final var icon = this.iconView;
                final var drawableValue = item.getValue(item.iconKey);
                Integer drawableRes = null;
                if(drawableValue instanceof Integer) {
                  drawableRes = ((Integer)drawableValue);
                }
                icon.setImageDrawable(m_2.getDrawable(drawableRes != null ? drawableRes : -1));
            }
            final TextView title = this.titleView;
            final var titleValue = item.getValue(item.titleKey);
            String text = null;
            if (titleValue != null) {
               text = titleValue.toString();
            }
            if (text == null) {
               text = "";
            }
            // The title's toString() is shown, and a null title clears the text to empty.
            title.setText(text);
            final SwitchCompat statusSwitch = this.switchView;
            final var _status = item.getValue(item.selectStatusKey);
            Boolean status = null;
            if (_status instanceof Boolean) {
               status = (Boolean)_status;
            }
            // A missing or non-Boolean status counts as off, e.g. the String "true" turns the
            // switch off. setChecked notifies the listener set through
            // setSwitchCheckedChangeListener when the state changes, so binding can start the
            // symbol panel's show or hide animation.
            statusSwitch.setChecked(status==null?false:status);
        }
    }

    @Override
    public View getItemView() {
        return this;
    }

    public final void setSwitchCheckedChangeListener(
        final CompoundButton.OnCheckedChangeListener listener
    ) {
        // Replaces any earlier listener; passing null stops notifications.
        switchView.setOnCheckedChangeListener(listener);
    }
}
