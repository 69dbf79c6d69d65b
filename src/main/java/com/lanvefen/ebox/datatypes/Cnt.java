package com.lanvefen.ebox.datatypes;

import android.content.Context;
import android.os.Environment;

/**
 * App-wide constants. The private constructor prevents instances. Fields not marked final can be
 * reassigned at runtime.
 */
public class Cnt {
	public static final boolean DEBUG = false;

	public static final String DATABASE_FILE = "boxes.sdb";
	public static String CFG_FILE = "note_config";
	public static final String EXCEPED_BOX_IDS = "excepedboxids";

	/** Cnt used with Intents */
	public static final int REQCODE_QRCODE_SCANNER = 1200;
	/**
	 * Request codes passed with activity results. Codes handled by the same activity must stay
	 * distinct.
	 */
	public static final int ACTIVITYRESULT_CODE_EDITGOOD   = 1;
	public static final int ACTIVITYRESULT_CODE_EDITBOX    = 2;
	public static final int ACTIVITYRESULT_CODE_CAMERA    	= 3;
	public static final int ACTIVITYRESULT_CODE_SELECTBOX  = 4;
	public static final int ACTIVITYRESULT_CODE_SELECTCLASS  = 5;
	public static final int ACTIVITYRESULT_CODE_IMGEDIT  = 8;
	public static final int ACTIVITYRESULT_CODE_SELBRAND = 9;
	public static final int ACTIVITY_REQCODE_FROM_ALBUM = 10;

	public static final String INTENT_ACTION_REFRESHGOOD   = "com.lanvefen.ebox.REFRESHGOOD";
	public static final String INTENT_ACTION_REFRESHALLGOODS   = "com.lanvefen.ebox.REFRESHALLGOODS";
	public static final String INTENT_ACTION_REFRESHBOX   = "com.lanvefen.ebox.REFRESHBOX";
	public static final String INTENT_ACTION_BACKUPPROGRESS   = "com.lanvefen.ebox.BACKUPACTION";
	public static final String INTENT_ACTION_DELETEGOOD   = "com.lanvefen.ebox.DELETEGOOD";

	public static final String INTENT_EXTRA_PICNAME   = "picturename";
	public static final String INTENT_EXTRA_PICDIR   = "picturedir";
	public static final String INTENT_EXTRA_DBACTION   = "dbaction";
	public static final String INTENT_EXTRA_BOXID 		= "boxid";
	public static final String INTENT_EXTRA_IMGNAME   = "imgName";
	public static final String INTENT_EXTRA_ADDGOOD_FROMBOX   = "add_good_from_box";
	public static final String INTENT_EXTRA_SEARCH_KEYWORD   = "search_keyword";
	public static final String INTENT_EXTRA_ALLGOOD_FOR   = "refreshallgood_for";
	public static String KEY_HASHMAP_BOX = "com.lanvefen.ebox.box.mapitem";
	public static String KEY_SEARCH_KEYWORD = "com.lanvefen.ebox.searchkw";

	/**
	 * Tells an editor screen what to do with a record. -1 means no action.
	 */
	public static int DBACTION_INVALID = -1;
	public static int DBACTION_NEW	= 1;
	public static int DBACTION_EDIT	= 2;
	public static int DBACTION_DELETE	= 3;



	/** Moblie Net APIs */
	public static String API_HOST = "http://app.example/api/v2/";
	public static String SSO_HOST = "https://sso.app.example/v3/";
	public static String SSO_REG = "reg_6541z.php";
	public static String SSO_LOGIN = "login_80124.php";
	public static String API_UPLOADBARCODeINFo = "uploadbarcodeinfo";
	public static String API_GETBARCODeINFo = "getbarcodeinfo";
	public static String API_GETBACKUPINFO = "getbackupinfo.php";
	public static String API_UPLOADFILE = "uploadfiles.php";
	public static String API_DOWNLOADFILE = "downloadfiles.php";
	public static String SYNC_API_HOST = "http://sync-server.example/api/v1/";
	public static String IMG_API_HOST = "https://app.example/api/v1/";

	public static String JEOE_UTIL_FEEDBACK = "feedback.php";


	public static String CNT_USER_AGENT = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1) ; .NET CLR 2.0.50727; .NET CLR 1.1.4322; InfoPath.1)";

	/** Sort mode enum */
	public class SortMode
	{
		/**
		 * SearchBoxFragment passes 0 here, the DEFAULT value.
		 */
		public static final int DEFAULT = 0;
		public static final int BYNAME = 1;    
	}

	public static String JEOE_UTIL_HOST = "http://tools.app.example/utils/";
	public static final String CHECKUPDATE_URL = "http://app.example/update/android/checkupdate.php";
	public static String HOME_TOP_BUTTON_AD_URL = "http://app.example/home_top_button_ad";
	public static String BUY_QRCODE_URL = "http://app.example/buyqrcode";
	public static String QRCODE_CREATE_ORDER_URL = "http://ebox.example/api/v1/createuserqrcodes";
	public static String QRCODE_ORDERS_URL = "https://api.example/api/v1/getqrcodeorders";
	public static String RECOMMEND_LINK = "http://a.app.qq.com/o/simple.jsp?pkgname=com.lanvefen.ebox";

	public static String ACTION_EXPIRED_ALERT = "com.lanvefen.ebox.EXPIRED_ALERT";

	public static  final String FLD_APP_ROOT = "/jeoebox/";

	/**
	 * Resolves to "/jeoebox/images/".
	 */
	public static  final String FLD_APP_IMAGES = Cnt.FLD_APP_ROOT + "images/";
	public static  final String FLD_APP_GOODSIMGS = "goods/";
	public static  final String FLD_APP_BOXIMGS = "boxes/";
	public static  final String FLD_APP_MULTIBOXES = "multiboxes/";
	public static  final String FLD_APP_MULTIGOODS = "multigoods/";

	/**
	 * Appended to an image uniqid when box lists are built, for example "abc.bjpg".
	 */
	public static  final String IMGFILE_EXT = ".bjpg";
	public static  final String IMGFILE_EXT_NORMAL = ".jpg";
	public static  final String IMGFILE_4LIST_EXT = ".4list";

	/** image type 1:goods, 2:boxes **/
	public class EBoxImageType
	{
		/**
		 * Matches imgs.imgtype. The box search query joins on imgtype=2, so BOXES must stay 2.
		 */
		public static final int GOODS = 1;
		public static final int BOXES = 2;
	}

	/** Keys of list item maps, type of data in comments **/
	public static final String MAPFLD_BOXID   = "boxid";                 //int
	public static final String MAPFLD_BOXNAME = "boxname";               // String
	public static final String MAPFLD_BOXDESC = "boxdesc";               // String
	/**
	 * Stored as a String, unlike the int child box count.
	 */
	public static final String MAPFLD_BOXGCOUNT = "goodcount";           // String
	public static final String MAPFLD_BOXIMG = "boximgpath";             // String
	public static final String MAPFLD_BOXLEVEL = "boxlevel";             // int
	public static final String MAPFLD_BOXSECURITY = "boxsecurity";        // String
	public static final String MAPFLD_BOXUNIQID = "box_uniq_id";       // String
	/**
	 * Stored as an Integer, so readers must cast to Integer.
	 */
	public static final String MAPFLD_ChildBOXCOUNT = "child_box_count";   // int

	public static final String MAPFLD_GOODID = "goodid";             // int
	public static final String MAPFLD_GOODNAME = "goodname";           //String 
	public static final String MAPFLD_GOODIMG1 = "goodimg1";             // String 
	public static final String MAPFLD_EXPIREDATE = "expiredate";            // String 
	public static final String MAPFLD_GOODDESC = "gooddesc";            // String 
	public static final String MAPFLD_GOODUNIQID = "good_uniq_id";            // String 
	public static final String MAPFLD_GOODOBJ = "goodobject";            // AGood object instance - Tools.AGood 
	public final static String MAPFLD_GOODFULLNAME = "good_full_name";	 // String

	public static final String MAPFLD_BRANDID = "brandid";           // String
	public static final String MAPFLD_BRANDNAME = "brandname";         // String
	public static final String MAPFLD_BRANDITEMTYPE = "branditemtype"; //int

	public static final String MAPFLD_CLASSID = "classid";             // String
	public static final String MAPFLD_CLASSNAME = "classname";         // String
	public static final String MAPFLD_CLASSPNTID = "classparentid";    // String
	public static final String MAPFLD_CLASSUNIQID = "class_uniq_id";    // String
	public static final String MAPFLD_CLASSPNTUNIQID = "class_parent_uniq_id";    // String

	/** List view map item check attributes */
	public static final String MAPFLD_CHECKBOX_VISIBLE = "checkbox_visible"; // int: 1 checkbox visible; 2: not visible
	/**
	 * Holds a Boolean in the map.
	 */
	public static final String MAPFLD_CHECKBOX_CHECKED = "checkbox_checked"; // boolean

	public static final String MAPFLD_PARENTBOXID = "parent_box_id";         // String
	public static final String MAPFLD_PARENTBOXUINQID = "parent_box_uniq_id";  // String

	public static final String MAPFLD_LISTPOSITION = "positioninlist";    // int

	public static final String MAPFLD_TAGUNIQID = "tag_taguniqid";     // String
	public static final String MAPFLD_TAGNAME = "tag_tagname";         // String
	public static final String MAPFLD_TAGARRAY = "tag_array";          // List<AGood>

	//Reserved box id
	public static String SPECIAL_ID_TO_ADD = "-1";

	/**
	 * Stays fixed as 30 because it is declared final.
	 */
	public static final int QRCODE_UNIT_PRICE = 30;

	public static int LISTMODE_NORMAL = 1; // for box and good

	public static int LISTMODE_NOTE = 0; // for good	

	public static int UI_TABPOS_HOME = 0; 

	public static int UI_TABPOS_BOXLIST = 1;

	public static int UI_TABPOS_GOODLIST = 2; 

	/**
	 * REQ_* values are ints. RETCODE_* values are strings compared against the server's retcode
	 * field, where "1" means success and negative values mean errors.
	 */
	public static int REQ_SUCCEED = 0;
	public static int REQ_UNKNOWNERROR = -999;
	public static String RETCODE_SUCCESS = "1";
	public static String RETCODE_INVALID_USERORPASS = "-2";
	public static String RETCODE_INVALID_TOKEN = "-3";
	public static String RETCODE_DATA_ERROR = "-4";
	public static String RETCODE_NETWORK_ERR = "-1";
	public static String RETCODE_UNKNOWN_ERR = "-999";
	/**
	 * Format template whose %s is filled with a message. It produces the same retcode/retmessage
	 * shape that ResponseBean parses.
	 */
	public static String RETCODE_NETWORK_ERR_Json = "{\"retcode\": \"-1\", \"retmessage\": \"%s\"}";
	public static String RETCODE_UNKNOWN_ERR_Json = "{\"retcode\": \"-999\"}";

	/**
	 * Permission request codes sit just above REQCODE_PERMISSION_BASE; for example, camera is 1100
	 * + 1.
	 */
	public static final int REQCODE_CAMERA_PERMISSION = 1101;
	public static final int REQCODE_WRITEEXSTORAGE_PERMISSION = 1102;
	public static final int REQCODE_PERMISSION_BASE = 1100;

	private Cnt(){}

	public static String getAppPath(Context context){
		// Internal files directory with a trailing slash.
		return context.getFilesDir().toString()+"/";
	}

	public static String getDbPath(Context context){

		// For example, "<filesDir>/boxes.sdb".
		return context.getFilesDir().toString()+"/" + DATABASE_FILE;
	}

	public static String getImagePath(){

		// Uses the external storage root when it is mounted, otherwise the public Pictures
		// directory. The doubled slashes resolve as single separators.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory() + "//jeoebox/images//";
		} else {
			return Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES).getPath() + "//jeoebox/images//";
		}

	}

	public static String getAppDataPath(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory() + "//jeoebox//";
		} else {
			return Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES).getPath() + "//jeoebox//";
		}
	}

	public static String getImageGoodPath(){
		// For example, getImagePath() + "goods/".
		return getImagePath() + FLD_APP_GOODSIMGS;
	}

	public static String getImageBoxPath(){
		return getImagePath() + FLD_APP_BOXIMGS;
	}

	public static class AD {
		public final static int SEARCH_AD_INTERVAL = 1;
	}

	public class ActivityAction{
		/**
		 * The same activity can run as a manager (0) or as a selector (1).
		 */
		public final static int MANAGER = 0;
		public final static int SELECTOR = 1;
	}
}
