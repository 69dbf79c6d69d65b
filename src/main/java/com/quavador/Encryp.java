/*
 * Talks to a device through two sysfs files. It reads register values from a dump file, passes a
 * 32-bit value built from two of them to a native function, and writes the result back as two
 * 16-bit halves. A missing native library only prints a stack trace, so later native calls throw
 * UnsatisfiedLinkError.
 */
package com.quavador;

import com.quavador.common.Logger;
import com.quavador.lite.QuavaDorConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Encryp
{
	private static final String TAG = "Encryp";
	static{
		try {
			System.loadLibrary("duiencryp");
		}catch (UnsatisfiedLinkError error){
			error.printStackTrace();
		}
	}
	public native static void aisp_DDSAuthed();
	public native static int aisp_encryp_SizeGet();
	public native static long aisp_encryp_func(long value1, long value2);
	
	/**
	 * Runs only when register 98 reads 1. Registers 99 and 100 supply the low and high 16 bits, so
	 * 0x1234 and 0xABCD combine to 0xABCD1234. The native result is split into registers 102 (low)
	 * and 103 (high). Register 101 is then set to 1 and 98 cleared, so a repeat call takes the
	 * else branch.
	 */
	public static void authorizeSecondLevel(){
		Logger.debug(TAG, "开始做一二级授权绑定...");
		aisp_DDSAuthed();
		if(1 == readRegister(98)){
				Logger.debug(TAG, "key1值有效，开始计算授权");
	
				Logger.debug(TAG, "读key1的值");
				int tmp_key1_value1 = (readRegister(99) &0xFFFF);//low
				int tmp_key1_value2 = (readRegister(100)&0xFFFF)<<16;//high
				int tmp_key1_value = tmp_key1_value1 | tmp_key1_value2;
				Logger.debug(TAG, "待加密key1的值： " + Integer.toHexString(tmp_key1_value));

				int tmp_encryp_key2 = (int)aisp_encryp_func(tmp_key1_value, 4l);
				Logger.debug(TAG, "写key2的值:"+ Integer.toHexString(tmp_encryp_key2));
	
				writeRegister(102, tmp_encryp_key2 & 0xFFFF);
				// The >>> shift fills with zeros, so the high half stays within 0..0xFFFF even
				// when the result is negative.
				writeRegister(103, tmp_encryp_key2>>>16);
	
				Logger.debug(TAG, "写key2 valid的值:"+ Integer.toHexString(0x01));
				writeRegister(101, 0x01);
	
				Logger.debug(TAG, "重置key1 valid标识位为："+ Integer.toHexString(0x00));
				writeRegister(98, 0x00);
	
				Logger.debug(TAG, "授权处理完毕");
		}
		else{
			Logger.debug(TAG, "key1值无效，无需做授权");
		}
	}

	private static boolean isAuthorized(){
		return DUILiteSDK.isAuthorized(QuavaDorConfig.getContext());
	}

	/**
	 * Splits each dump line on four spaces into "name : value" entries and matches the name
	 * case-insensitively, for example against "0x62(98)". The value's first two characters are
	 * dropped before hex parsing. It returns 0 for a missing file, a read error or an absent
	 * register. The last match wins.
	 */
	private static int readRegister(int mreg) {
		File mFile;
		
	    String reg = "0x" + String.format("%02x", mreg) + "(" + mreg + ")";
	    mFile = new File("/sys/class/voicep/dbmdx/va_dump_regs");

	    int ret = 0;
    	Logger.debug(TAG, "register:" + reg);
  
		try {
			InputStream instream = new FileInputStream(mFile);  
			InputStreamReader inputreader = new InputStreamReader(instream);  
			BufferedReader buffreader = new BufferedReader(inputreader);  
			String line = "";   
			String[] tmp_1;
			while (( line = buffreader.readLine()) != null) {   
				Logger.debug(TAG, line);  
				tmp_1 = line.split("    ");
				for(int i=0; i<tmp_1.length; i++){  
					String[] tmp = tmp_1[i].split(" : ");  
					if(tmp[0].equalsIgnoreCase(reg)){   
						Logger.debug(TAG, "----------------------------");
						Logger.debug(TAG, "tmp_1[1]:"+tmp[1]);
						ret = Integer.valueOf(tmp[1].substring(2),16);  
					}  
				}  
			}  
			instream.close();  
			} catch (FileNotFoundException e) {
				Logger.debug(TAG, "The File doesn't not exist.");  
			} catch (IOException e) {
				Logger.debug(TAG, e.getMessage());  
		}
						
		return ret;
	}
	
	
	private static void writeRegister(int mreg, int value) {
		File mFile;
    	FileOutputStream mFileOutputStream;
    	
		// Builds a command such as "reg=0x66 value=0x1234" for register 102. An IOException is
		// only printed, so callers cannot tell that a write failed.
		String command = "reg=0x" + String.format("%02x", mreg) + " value=0x" + String.format("%04x", value);

		Logger.debug(TAG, "command:"+ command);
		
        try {
        	
        	mFile = new File("/sys/class/voicep/dbmdx/direct_write");
        	mFileOutputStream = new FileOutputStream(mFile);
            Logger.debug(TAG, "create file output stream.");
            
        	mFileOutputStream.write(command.getBytes(), 0, command.getBytes().length);
        	mFileOutputStream.flush();
            Logger.debug(TAG, "mFileOutputStream.write.");
            
        	mFileOutputStream.close(); 
            Logger.debug(TAG, "close file output stream.");
            
		} catch (IOException e) {
			e.printStackTrace();
		}
 
    }
	
	
}
