/*
 * Shows four blog-category tiles and opens the chosen category in SimpleWebViewActivity. The
 * injector wires each tile to launchLink, which maps the tile id to a URL and passes the URL along
 * with the tile's uppercased title.
 */
package com.selsatix.pkk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsatix.pkk.R;

import butterknife.ButterKnife;

public class InspirationActivity extends PkkBaseActivity {
    /** ------------------------------------------------------------------------------------------------------------       *
     *                                                      METHODS                                                       *
     * ------------------------------------------------------------------------------------------------------------       */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before ButterKnife.inject below, because the tiles it looks up
        // exist only after inflation.
        setContentView(R.layout.activity_inspiration);
        setAnimations(R.anim.slide_in_right, R.anim.hold_fragment);
        setSyncOnEveryResume(false);
        ButterKnife.inject(this);
    }

    @Override public void onCloseClick(View view) {
        InspirationActivity.this.finish();
        // The transition override comes after finish so that the closing screen slides out to the
        // right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    protected void launchLink(FrameLayout node) {
        TextView link;
        String computedUrl = "";

        // An id outside the four cases leaves computedUrl empty, and the web screen still opens
        // with it.
        switch(node.getId()) {
            case R.id.FlPostWedding:
                computedUrl = "http://www.weddingpartyapp.com/blog/category/weddings/";
                break;

            case R.id.FlPostPlanning:
                computedUrl = "http://www.weddingpartyapp.com/blog/category/planning-tips-and-tricks/";
                break;

            case R.id.FlPostStyle:
                computedUrl = "http://www.weddingpartyapp.com/blog/category/bridestyle/";
                break;

            case R.id.FlPostEtiquette:
                computedUrl = "http://www.weddingpartyapp.com/blog/category/etiquette-2/";
                break;

        }

        // the second child of the tapped tile holds its title
        link = (TextView) ((FrameLayout) ButterKnife.findById(this, node.getId())).getChildAt(1);
        // Example: a Style tile titled "Bride Style" sends the bridestyle category URL and the
        // displayName "BRIDE STYLE".
        Intent intent = new Intent(this, SimpleWebViewActivity.class);
        intent.putExtra("computed_url", computedUrl);
        intent.putExtra("displayName", link.getText().toString().toUpperCase());
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
