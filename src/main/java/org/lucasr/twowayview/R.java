package org.lucasr.twowayview;

public final class R {
	public static final class styleable {
		public static final int TwoWayView_android_orientation = 0;
		public static final int TwoWayView_android_listSelector = 1;
		public static final int TwoWayView_android_drawSelectorOnTop = 2;
		public static final int TwoWayView_android_choiceMode = 3;
		
		public static final int[] TwoWayView =
		new int[] {
				16842948,
				16843003,
				16843004,
				16843051,
				};
	}
}
