package com.iflytek.viafly.util.telephony.entities;

/**
 * 电话管理器相关的机型常量
 */
public class IflyTelMgrConstant {

	// XT800
	public static String MOTOXT800 = "XT800";

	// MOTO XT800+
	public static String MOTOXT800PLUS = "XT800+";
	
	// ME811
	public static String MOTOME811 = "ME811";
	
	// SCH-i909
	public static String SAMSUNGI909 = "SCH-i909";
	
	// GT-I9000
	public static String SAMSUNGI9000 = "GT-I9000";

	// Moto xt806
	public static String MOTOXT806 = "XT806";

	// Samsung SCH-I500
	public static String SCH_I500 = "SCH-I500";

	// dopod A3288
	public static String DOPOD_A3288 = "dopod A3288";

	// ZTE-C R750
	public static String ZTE_R750 = "ZTE-C R750";

	// KUPAI D530
	public static String KUPAI_D530 = "D530";

	// KUPAI 5880
	public static String KUPAI_5880 = "5880";
	
	// KUPAI CP5880
	public static String KUPAI_CP5880 = "CP5880";
	
	// KUPAI 5860
	public static String KUPAI_5860 = "5860";
	
	// KUPAI CP5860
	public static String KUPAI_CP5860 = "CP5860";
	
	// KUPAI 5832
	public static String KUPAI_5832 = "5832";
	
	// KUPAI CP5832
	public static String KUPAI_CP5832 = "CP5832";

	// SAMSUNG SCH-W899
	public static String SAMSUNGW899 = "SCH-W899";
	
	// XT882
	public static String MOTOXT882 = "XT882";

	//MB855
	public static String MOTOMB855="MB855";

	/**
	 * Compared against the device model string, so the value must match it exactly, including
	 * case; unlike most entries here it keeps the brand prefix.
	 */
	public static String MOTOA953="MOTOA953";

	// KUPAI D539
	public static String KUPAI_D539 = "D539";
	
	// KUPAI 9930
	public static String KUPAI_9930 = "9930";
	
	/**
	 * Matched as an exact model string like the other constants; a lookup against the device model
	 * succeeds only on an identical value.
	 */
	public static String LEPHGONE = "3GC101";
	
	// KUPAI N930
	public static String KUPAI_N930 = "N930";
	
	// MOTOXT928
	public static String MOTOXT928 = "XT928";
	
	// Lenovo A390E
	public static String A390E = "Lenovo A390e";

	//MEIZU MX
	public static String MEIZU_MX = "MEIZU MX";

	//GALAXY NEXUS
	public static String GALAXY_NEXUS = "Galaxy Nexus";

	//GT-I9100G
	public static String SAMSUNI9100G = "GT-I9100G";
}
