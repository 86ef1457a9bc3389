/*
 * Warns the user with a toast when available memory, read from ActivityManager, is at or below a
 * threshold in megabytes. CheckMemoryState reads the byte count, converts it to whole megabytes
 * for the comparison, and formats the bytes as a B, KB or MB string for the message.
 */
package com.briritra.skygame3.uc;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.widget.Toast;

public class ReadMemory {

	
	 private long  getAvailMemoryB(Context context)
	    {
	    	
	      
	    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
	    	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo(); 
	    	am.getMemoryInfo(mi); 
	    	
	    	return mi.availMem;
	    	
	    	
	    }
	    
	    //bytes to Mb
	    private long getAvailMemoryMB(long avail_mem_size)
	    {
	    	// Two 10-bit shifts divide by 1024 twice and truncate, so 83,886,080 bytes gives 80.
	    	return (avail_mem_size>>10)>>10;
	    	
	    }
	    
	  //bytes to readable size string
	    private String getAvailMemoryStr(Context context, long avail_mem_size)
	    {
	    	
	    	return Formatter.formatFileSize(context, avail_mem_size);
	    	
	    	
	    }

	    //bytes to B/KB/MB string
	    private String getAvailMemoryStr(long size)
	    {
	    	
        	
        	long mb; 
        	long kb;
        	String str = "B";
        	
        	
        	// Each step truncates: 5000 gives 4KB, and 3,000,000 gives 2929 KB and then 2MB. Below
        	// 1024, the byte count is shown as is.
        	if(size>=1024)
        	{
        		str = "KB";
        		kb=size>>10;
        		if(kb>=1024)
        		{
        			str = "MB";
        			mb=kb>>10;
        			return  Long.toString(mb) + str;
        			
        		}
        		else
        		{
        			return  Long.toString(kb) + str;
        		}
        		
        	}
	    	
	    	
	    	return  Long.toString(size) + str;
	    }
	    
	  //检查内存状态
	    
	    public void CheckMemoryState(Context context, float min_mem_needed)
	    {
	    	
	    	long avail_mem_size = getAvailMemoryB(context);
	    	long avail_mem_size_mb = getAvailMemoryMB(avail_mem_size);
	    	// Whole megabytes are compared with the float threshold, so exactly 80 MB against 80.0
	    	// still shows the warning.
	    	if(avail_mem_size_mb<=min_mem_needed) //MB
	    	{
	    		
	    		String avail_mem_str = getAvailMemoryStr(avail_mem_size);
	    		String show_text = "您当前可用内存" + avail_mem_str + "低于游戏最低要求" + Float.toString(min_mem_needed) + "M，可能引起闪退花屏等现象，建议您清理内存后再继续游戏！";
	    		
	    		Toast.makeText(context, show_text, Toast.LENGTH_SHORT).show();
	    		
	    	}
	    	
	    	
	    }
	
}
