/*
 * Holds integer event codes in two groups: small numbers for load-complete, selection and
 * connection events, and an 11000 range for activity, internet and STB state changes. Values must
 * stay distinct, since code comparing them cannot tell two equal codes apart.
 */
package com.ixtania.Model_MyTata;

public class TataSkyEvents {

		public static final int MONTHLY_STATEMENTS_LOAD_COMPLETE = 1;
		public static final int LOGIN_LOAD_COMPLETE              = 2;
		public static final int TRANSACTION_DETAILS_LOAD_COMPLETE= 3;
		public final static int SIDE_LOADING_LOGIN_COMPLETE      = 4;
		public final static int SIDE_LOADING_STB_SELECTED        = 5;
		
		public final static int WIFI_REM_STB_SELECTED = 6;
		public final static int WIFI_REM_NETWORK_CHANGED = 7;
		public final static int WIFI_REM_NETWORK_DISCONNECTED = 8;
		public final static int VNC_CONNECTTION_ESTABLISHED   = 20;
	
		public final static int FINISH_ACTIVITY 	   = 11000;
		public final static int INTERNET_ACTIVE  = 11001;
		public final static int INTERNET_INACTIVE = 11002;
		public final static int STB_CONNECTED 		   = 11003;
		public final static int STB_DISCONNECTED 	   = 11004;
	
}
