/*
 * Compares one resource of each kind (two view ids, a layout, an animation and a styleable
 * attribute) between the app's R and the floatlabel package's R; any pair that differs fails with
 * both values.
 */
package com.selsatix.pkk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The floating label's own R holds literal ids: they must name the resources that aapt's R gives them. */
public class ResourceIdsTest {
    @Test
    public void floatLabelIdsAgreeWithTheGeneratedR() {
        assertEquals(R.id.floating_label_edit_text, com.selsatix.android.floatlabel.R.id.floating_label_edit_text);
        assertEquals(R.id.floating_label_hint, com.selsatix.android.floatlabel.R.id.floating_label_hint);
        assertEquals(R.layout.weddingparty_floatlabel_edittext, com.selsatix.android.floatlabel.R.layout.weddingparty_floatlabel_edittext);
        assertEquals(R.anim.weddingparty_floatlabel_slide_from_bottom, com.selsatix.android.floatlabel.R.anim.weddingparty_floatlabel_slide_from_bottom);
        assertEquals(R.styleable.FloatLabelEditText_textSize, com.selsatix.android.floatlabel.R.styleable.FloatLabelEditText_textSize);
        // Only element 5 of the styleable attribute array is compared, not the whole array or its
        // length.
        assertEquals(R.styleable.FloatLabelEditText[5], com.selsatix.android.floatlabel.R.styleable.FloatLabelEditText[5]);
    }
}
