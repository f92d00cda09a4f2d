package com.selsatix.android.floatlabel;

public final class R
{
	public static final class id
	{
		public static final int floating_label_edit_text;
		public static final int floating_label_hint;
		public static final int center = 2131296260;
		public static final int full = 2131296256;
		public static final int half = 2131296257;
		public static final int left = 2131296258;
		public static final int normal = 2131296261;
		public static final int right = 2131296259;
		public static final int textPassword = 2131296262;

		static
		{
			floating_label_edit_text = 2131296933;
			floating_label_hint = 2131296932;
		}
	}

	public static final class layout
	{
		public static final int weddingparty_floatlabel_edittext;

		static
		{
			weddingparty_floatlabel_edittext = 2130903246;
		}
	}

	public static final class styleable
	{
		public static final int FloatLabelEditText_fitScreenWidth = 0;
		public static final int FloatLabelEditText_gravity = 1;
		public static final int FloatLabelEditText_hint = 2;
		public static final int FloatLabelEditText_inputType = 3;
		public static final int FloatLabelEditText_text = 4;
		public static final int FloatLabelEditText_textColorHintFocused = 6;
		public static final int FloatLabelEditText_textColorHintUnFocused = 7;
		public static final int FloatLabelEditText_textSize = 5;
		public static final int FloatLabelEditText[] = {
				2130771971,
				2130771972,
				2130771973,
				2130771974,
				2130771975,
				2130771976,
				2130771977,
				2130771978
		};
	}

	public static final class anim
	{
		public static final int weddingparty_floatlabel_slide_from_bottom; //2130968598
		public static final int weddingparty_floatlabel_slide_to_bottom; //2130968599

		static
		{
			weddingparty_floatlabel_slide_from_bottom = 2130968598;
			weddingparty_floatlabel_slide_to_bottom = 2130968599;
		}
	}

}
