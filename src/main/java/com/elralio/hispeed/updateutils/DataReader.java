package com.elralio.hispeed.updateutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class DataReader{
	
	public static String Brand = android.os.Build.BRAND;// 手机品牌
	public static String Model = android.os.Build.MODEL;// 手机型号
	public static String SDK_VERSION = "Android " + android.os.Build.VERSION.RELEASE;// 操作系统
    public static String Time = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss").format(
    		new java.sql.Date(System.currentTimeMillis()));  
	/*
	** ROM version
	*/
	public static String RomVersion() throws IOException{
		String description = null;
		String catCommand =  " /system/bin/cat /system/build.prop";
		String prefix=  "ro.build.description=";
		Runtime runtime = Runtime.getRuntime();
		Process proc = runtime.exec(catCommand);
		try {
			if (proc.waitFor() != 0) {
				System.err.println("exit value = " + proc.exitValue());
			}
			BufferedReader in = new BufferedReader(
					new InputStreamReader(proc.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
	            if(line.contains(prefix)){
	            	description = line.replace(prefix, "");
	            	break;
	            }
		     }      
		} catch (InterruptedException e) {
			System.err.println(e);
		}finally {
			try {
				proc.destroy();
			} catch (Exception e2) {
			}
		}
		return description;
	}
	
	public static int[] DisplayInfo(Context c)
	{
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager mWindowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(metric);
		int height = metric.heightPixels;  // 屏幕高度（像素）
		int width = metric.widthPixels;  // 屏幕宽度（像素）
		int dpi  = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
		return new int[] {width,height,dpi};
	}

	/*
	** App version
	*/
	public static String AppVersionCode(Context c)
	{
		// 获取packagemanager的实例  
        PackageManager packageManager = c.getPackageManager();  
          
        PackageInfo packInfo = null;
        try {
			packInfo = packageManager.getPackageInfo(c.getPackageName(),0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}  
		return String.valueOf(packInfo.versionCode);
	}
	
	public static String AppVersionName(Context c)
	{
		// 获取packagemanager的实例  
        PackageManager packageManager = c.getPackageManager();  
          
        PackageInfo packInfo = null;
        try {
			packInfo = packageManager.getPackageInfo(c.getPackageName(),0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}  
		return String.valueOf(packInfo.versionName);
	}
	
	public static String AppChannelInfo(Context c)
	{
		String channel_id = "CHANNEL_ID";
		String app_channel = null;
		try {
			ApplicationInfo appInfo = c.getPackageManager()
					.getApplicationInfo(c.getPackageName(),
							PackageManager.GET_META_DATA);
			app_channel = appInfo.metaData.getString(channel_id);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return app_channel;
	}
	
	/*
	** AppList
	*/
	public static List<HashMap<String, String>> AppList(Context c)
	{
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		List<PackageInfo> packs = c.getPackageManager().getInstalledPackages(0);  
		CRC32 crc32 = new CRC32();
		for (PackageInfo pi : packs) {  
		    HashMap<String, String> map = new HashMap<String, String>();  
		    map.put("packageName\t", pi.packageName);  
		    map.put("appName", pi.applicationInfo.loadLabel(c.getPackageManager()).toString());
		    map.put("appVersion", pi.versionName);
		    map.put("CRC32", String.valueOf(crc32.getApkFileSFCrc32(pi.applicationInfo.sourceDir)));
		    if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
		    	&& (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)
		        map.put("isSystem", "0");//userapp 
		    else
			    map.put("isSystem", "1");
		    
		    list.add(map); 
		}
	    return list;
	}
		
	private static class CRC32
	{
		
		public int getApkFileSFCrc32(String ApkFilePath) {
			int crc32 = 0;
			try{
				byte[] sfBytes = getApkUniquFileBytes(ApkFilePath);			
			    if(sfBytes!=null)
			    	crc32 = GetCRC32(sfBytes);
			    }catch(Exception e){
			    	e.printStackTrace();
		   }
			return crc32;
		}
		
		public byte[] getApkUniquFileBytes(String ApkFilePath)
				throws IOException, FileNotFoundException, ZipException{
			File f = new File(ApkFilePath);
			ZipFile z = new ZipFile(f);
			Enumeration<? extends ZipEntry> zList = z.entries();
			byte[] data;
			while (zList.hasMoreElements()) {
			    ZipEntry ze = zList.nextElement();             
			    if (ze.isDirectory())
			        continue;
			    if (ze.getName().indexOf("META-INF")!=-1
			    		&&ze.getName().indexOf(".SF")!=-1)
			    {	
			        InputStream is = new BufferedInputStream(z.getInputStream(ze));
			        data = new byte[is.available()];
			        is.read(data);
			        is.close();
			        z.close();
			        return data;
			    }		        	    
			}
			z.close();
			return null;
		}
		
		public int GetCRC32(byte[] bytes)
		{
			long[] CRCTABLE = { 0, 1996959894, 3993919788L, 2567524794L, 124634137, 1886057615,
					3915621685L, 2657392035L, 249268274, 2044508324, 3772115230L, 2547177864L, 162941995, 2125561021,
					3887607047L, 2428444049L, 498536548, 1789927666, 4089016648L, 2227061214L, 450548861, 1843258603,
					4107580753L, 2211677639L, 325883990, 1684777152, 4251122042L, 2321926636L, 335633487, 1661365465,
					4195302755L, 2366115317L, 997073096, 1281953886, 3579855332L, 2724688242L, 1006888145, 1258607687,
					3524101629L, 2768942443L, 901097722, 1119000684, 3686517206L, 2898065728L, 853044451, 1172266101,
					3705015759L, 2882616665L, 651767980, 1373503546, 3369554304L, 3218104598L, 565507253, 1454621731,
					3485111705L, 3099436303L, 671266974, 1594198024, 3322730930L, 2970347812L, 795835527, 1483230225,
					3244367275L, 3060149565L, 1994146192, 31158534, 2563907772L, 4023717930L, 1907459465, 112637215,
					2680153253L, 3904427059L, 2013776290, 251722036, 2517215374L, 3775830040L, 2137656763, 141376813,
					2439277719L, 3865271297L, 1802195444, 476864866, 2238001368L, 4066508878L, 1812370925, 453092731,
					2181625025L, 4111451223L, 1706088902, 314042704, 2344532202L, 4240017532L, 1658658271, 366619977,
					2362670323L, 4224994405L, 1303535960, 984961486, 2747007092L, 3569037538L, 1256170817, 1037604311,
					2765210733L, 3554079995L, 1131014506, 879679996, 2909243462L, 3663771856L, 1141124467, 855842277,
					2852801631L, 3708648649L, 1342533948, 654459306, 3188396048L, 3373015174L, 1466479909, 544179635,
					3110523913L, 3462522015L, 1591671054, 702138776, 2966460450L, 3352799412L, 1504918807, 783551873,
					3082640443L, 3233442989L, 3988292384L, 2596254646L, 62317068, 1957810842, 3939845945L, 2647816111L,
					81470997, 1943803523, 3814918930L, 2489596804L, 225274430, 2053790376, 3826175755L, 2466906013L,
					167816743, 2097651377, 4027552580L, 2265490386L, 503444072, 1762050814, 4150417245L, 2154129355L,
					426522225, 1852507879, 4275313526L, 2312317920L, 282753626, 1742555852, 4189708143L, 2394877945L,
					397917763, 1622183637, 3604390888L, 2714866558L, 953729732, 1340076626, 3518719985L, 2797360999L,
					1068828381, 1219638859, 3624741850L, 2936675148L, 906185462, 1090812512, 3747672003L, 2825379669L,
					829329135, 1181335161, 3412177804L, 3160834842L, 628085408, 1382605366, 3423369109L, 3138078467L,
					570562233, 1426400815, 3317316542L, 2998733608L, 733239954, 1555261956, 3268935591L, 3050360625L,
					752459403, 1541320221, 2607071920L, 3965973030L, 1969922972, 40735498, 2617837225L, 3943577151L,
					1913087877, 83908371, 2512341634L, 3803740692L, 2075208622, 213261112, 2463272603L, 3855990285L,
					2094854071, 198958881, 2262029012L, 4057260610L, 1759359992, 534414190, 2176718541L, 4139329115L,
					1873836001, 414664567, 2282248934L, 4279200368L, 1711684554, 285281116, 2405801727L, 4167216745L,
					1634467795, 376229701, 2685067896L, 3608007406L, 1308918612, 956543938, 2808555105L, 3495958263L,
					1231636301, 1047427035, 2932959818L, 3654703836L, 1088359270, 936918000, 2847714899L, 3736837829L,
					1202900863, 817233897, 3183342108L, 3401237130L, 1404277552, 615818150, 3134207493L, 3453421203L,
					1423857449, 601450431, 3009837614L, 3294710456L, 1567103746, 711928724, 3020668471L, 3272380065L,
					1510334235, 755167117 };
			int crc = -1;
			for (byte b : bytes) {
				// only the low 32 bits of each table entry are used
				crc = (int) ((crc >>> 8) ^ CRCTABLE[(crc ^ b) & (0xff)]);
			}
			return ~crc;
		}
		
	}
	
	/*
	** Daily Register
	*/
	public static void DailyStartCheck(Context c)
	{
		String today = new SimpleDateFormat("yyyy/MM/dd ").format(new java.sql.Date(System.currentTimeMillis()));
		SharedPreferences sp = c.getSharedPreferences("DATAREADER", Context.MODE_PRIVATE); 
		String last_start_time = sp.getString("last_start_time", "null");
		SharedPreferences.Editor editor = sp.edit();
		if(!last_start_time.startsWith(today))//daily
			DailyDataCollection(sp,editor);
		StartDataCollection(sp,editor);
		editor.putString("last_start_time", new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss").format(new java.sql.Date(System.currentTimeMillis())));
		editor.commit();
	}
	
	private static void DailyDataCollection(SharedPreferences sp,Editor ed)
	{
	}
	
	private static void StartDataCollection(SharedPreferences sp,Editor ed)
	{
	}
	

}
