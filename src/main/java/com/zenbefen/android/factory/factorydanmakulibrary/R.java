package com.zenbefen.android.factory.factorydanmakulibrary;

public final class R {
	
	public static final class style {
		public static final int AppBaseTheme = 0x7f0c000c;
		public static final int AppTheme = 0x7f0c00a0;
	}
	
	public static final class drawable {
		public static final int ic_launcher = 0x7f020539;
	}
}
