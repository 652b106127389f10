/*
 * Inflates three widget layouts through their generated bindings. It checks that the binding
 * fields point at the views and texts the layouts define.
 */
package com.fh.tpl.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;

import com.fh.tpl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetBindingsTest {

    @Test
    public void bindingsInflateFromTheirLayouts() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

        WidgetToolTimerBinding timer = WidgetToolTimerBinding.inflate(inflater);
        // The root view is itself one of the binding's id fields, so both references have to be
        // the same object.
        assertSame(timer.getRoot(), timer.widgetTimerRoot);
        assertEquals("计时器", timer.widgetTimerTitle.getText().toString());

        WidgetToolTomatoBinding tomato = WidgetToolTomatoBinding.inflate(inflater);
        // The field has to carry the id from the layout, or RemoteViews updates aimed at that id
        // would miss it.
        assertEquals(R.id.widget_tomato_art, tomato.widgetTomatoArt.getId());

        WidgetToolRelaxBinding relax = WidgetToolRelaxBinding.inflate(inflater);
        // The chip text comes straight from the layout, with no update applied yet.
        assertEquals("3分钟", relax.widgetRelaxChip3.getText().toString());
    }
}
