package org.cocos2dx.lib;

public final class R
{
	private R()
	{
	}


	public static final class string
	{
		public static final int done   = 0x7f0b0048;
		public static final int go     = 0x7f0b004e;
		public static final int next   = 0x7f0b0054;
		public static final int search = 0x7f0b005c;
		public static final int send   = 0x7f0b005e;


		private string()
		{
		}

	}

}
