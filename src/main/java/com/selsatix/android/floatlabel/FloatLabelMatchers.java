package com.selsatix.android.floatlabel;

import android.view.View;
import android.widget.EditText;

import com.google.android.apps.common.testing.ui.espresso.matcher.BoundedMatcher;

import org.hamcrest.Description;
import org.hamcrest.Matcher;

/**
 * Hamcrest matchers for use with Espresso.
 */
public class FloatLabelMatchers
{
	/**
	 * Matches a view that is a (FloatLabel) EditText (or a subclass of EditText), and has a certain hint text.
	 *
	 * <p>For example, if <code>withFloatLabelHint("foo")</code> is specified, then it would match this:</p>
	 *
	 * <pre>
	 *     &lt;EditText
	 *         hint="foo" ... /&gt;
	 * </pre>
	 */
	public static Matcher<View> withFloatLabelHint(final String hintText)
	{
		// BoundedMatcher checks the view type first, so matchesSafely only sees EditText instances
		// and any other view never matches.
		return new BoundedMatcher<View, EditText>(EditText.class)
		{
			private final String hint = hintText;

			@Override
			public void describeTo(Description description)
			{
				description.appendText("has floatlabel hint ");
				description.appendValue(hint);
				if (hint != null)
				{
					description.appendText("[");
					description.appendText(hint);
					description.appendText("]");
				}
				if (hint != null)
				{
					description.appendText(" value: ");
					description.appendText(hint);
				}
			}

			@Override
			protected boolean matchesSafely(EditText target)
			{
				if (!(target instanceof EditText))
				{
					return false;
				}
				else
				{
					// A field without a hint never matches. The comparison is exact and
					// case-sensitive against the hint's plain text; toString drops any styling spans.
					return target.getHint() != null && hint.equals(target.getHint().toString());
				}
			}
		};
	}
}
