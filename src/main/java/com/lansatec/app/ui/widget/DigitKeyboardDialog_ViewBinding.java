/*
 * Connects DigitKeyboardDialog to its inflated layout. It looks up fifteen clickable views by id,
 * stores three views in the dialog's fields and routes clicks to the dialog's onClick or
 * onDigitClick. The random, cancel and confirm buttons go to onClick; the ten digit keys plus
 * clear and delete go to onDigitClick. Each clickable view is also kept in a field here, so unbind
 * can detach its listener later. The constructor needs a layout that contains every id, and unbind
 * may be called only once.
 */
package com.lansatec.app.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DigitKeyboardDialog_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind, and that null is how a second unbind call is detected.
     */
    public DigitKeyboardDialog target;

    /**
     * Held so that unbind can remove this view's click listener; the same holds for each View
     * field below.
     */
    public View randomView;
    public View num1View;
    public View num0View;
    public View num2View;
    public View num3View;
    public View num4View;
    public View num5View;
    public View num6View;
    public View num7View;
    public View num8View;
    public View num9View;
    public View clearView;
    public View deleteView;
    public View cancelView;
    public View confirmView;

    /**
     * Each lookup fails at once when its id is missing from the layout, and the quoted text names
     * the field or method that needed it in that error.
     */
    public DigitKeyboardDialog_ViewBinding(DigitKeyboardDialog target, View view) {
        this.target = target;

        // The view must be a TextView; a view of the wrong type raises an error here instead of
        // yielding null.
        target.mEdit = Utils.findRequiredViewAsType(view,
                R.id.edit, "field 'mEdit'", TextView.class);

        // One view serves as both the mRandom field and an onClick source, so it is looked up once
        // and cast afterwards.
        View random = Utils.findRequiredView(view,
                R.id.btn_random, "field 'mRandom' and method 'onClick'");

        target.mRandom = Utils.castView(random,
                R.id.btn_random, "field 'mRandom'", Button.class);

        randomView = random;
        // The debouncing listener ignores further clicks until the main thread has processed the
        // previous one; this holds for every listener set here.
        random.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The 1 key is the only digit key stored in the dialog, because the dialog gives it
        // initial focus.
        View num1 = Utils.findRequiredView(view,
                R.id.num_1, "field 'mNum1' and method 'onDigitClick'");

        target.mNum1 = Utils.castView(num1,
                R.id.num_1, "field 'mNum1'", Button.class);

        num1View = num1;
        num1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDigitClick(v);
            }
        });

        // The remaining digit keys are bound for clicks only and have no field in the dialog.
        View num0 = Utils.findRequiredView(view,
                R.id.num_0, "method 'onDigitClick'");

        num0View = num0;
        num0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDigitClick(v);
            }
        });

        View num2 = Utils.findRequiredView(view,
                R.id.num_2, "method 'onDigitClick'");

        num2View = num2;
        num2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDigitClick(v);
            }
        });

        View num3 = Utils.findRequiredView(view,
                R.id.num_3, "method 'onDigitClick'");

        num3View = num3;
        num3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDigitClick(v);
            }
        });

        View num4 = Utils.findRequiredView(view,
                R.id.num_4, "method 'onDigitClick'");

        num4View = num4;
        num4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDigitClick(v);
            }
        });

        View num5 = Utils.findRequiredView(view,
                R.id.num_5, "method 'onDigitClick'");

        num5View = num5;
        num5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDigitClick(v);
            }
        });

        View num6 = Utils.findRequiredView(view,
                R.id.num_6, "method 'onDigitClick'");

        num6View = num6;
        num6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDigitClick(v);
            }
        });

        View num7 = Utils.findRequiredView(view,
                R.id.num_7, "method 'onDigitClick'");

        num7View = num7;
        num7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDigitClick(v);
            }
        });

        View num8 = Utils.findRequiredView(view,
                R.id.num_8, "method 'onDigitClick'");

        num8View = num8;
        num8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDigitClick(v);
            }
        });

        View num9 = Utils.findRequiredView(view,
                R.id.num_9, "method 'onDigitClick'");

        num9View = num9;
        num9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDigitClick(v);
            }
        });

        // Clear and delete go through onDigitClick, which casts every view to Button, so these ids
        // must be Buttons in the layout.
        View clear = Utils.findRequiredView(view,
                R.id.btn_clear, "method 'onDigitClick'");

        clearView = clear;
        clear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDigitClick(v);
            }
        });

        View delete = Utils.findRequiredView(view,
                R.id.btn_delete, "method 'onDigitClick'");

        deleteView = delete;
        delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDigitClick(v);
            }
        });

        // Cancel and confirm are not cast to Button, because onClick only compares ids.
        View cancel = Utils.findRequiredView(view,
                R.id.btn_cancel, "method 'onClick'");

        cancelView = cancel;
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View confirm = Utils.findRequiredView(view,
                R.id.btn_confirm, "method 'onClick'");

        confirmView = confirm;
        confirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Undoes everything the constructor set; a second call throws instead of touching fields that
     * are already null.
     */
    @Override
    public void unbind() {
        DigitKeyboardDialog target = this.target;

        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the other resets, so a repeat call is rejected even if a later step
        // throws.
        this.target = null;

        // Only the three dialog fields that the constructor filled are reset.
        target.mEdit = null;
        target.mRandom = null;
        target.mNum1 = null;

        // Each listener is removed before its field is nulled, because nulling first would lose
        // the reference needed to detach it.
        randomView.setOnClickListener(null);
        randomView = null;

        num1View.setOnClickListener(null);
        num1View = null;

        num0View.setOnClickListener(null);
        num0View = null;

        num2View.setOnClickListener(null);
        num2View = null;

        num3View.setOnClickListener(null);
        num3View = null;

        num4View.setOnClickListener(null);
        num4View = null;

        num5View.setOnClickListener(null);
        num5View = null;

        num6View.setOnClickListener(null);
        num6View = null;

        num7View.setOnClickListener(null);
        num7View = null;

        num8View.setOnClickListener(null);
        num8View = null;

        num9View.setOnClickListener(null);
        num9View = null;

        clearView.setOnClickListener(null);
        clearView = null;

        deleteView.setOnClickListener(null);
        deleteView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
