/*
 * Records an uncaught throwable, then ends the process. It writes a timestamp, the stack trace and
 * every public static field of Build to a fixed file on external storage. It then starts a looper
 * thread that shows a restart toast and calls System.exit(0), and it also exits with 0 if writing
 * fails.
 */
package com.qualerix.dianshangbao.base;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private CrashHandler() {
	}
	
	/**
	 * The context is stored only on the first call; contexts passed in later calls are ignored.
	 */
	public static synchronized CrashHandler getInstance(Context context)
	{
		if (instance == null) {
			instance = new CrashHandler();
			appContext = context;
		}
		return instance;
	}
	
	@Override
	public void uncaughtException(Thread thread,Throwable throwable)
	{
		FileOutputStream out = null;
		try
		{
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);
			File myFile = new File("/sdcard/dsberr.txt");
			// FileOutputStream truncates the file, so each crash replaces the previous report.
			out = new FileOutputStream(myFile);
			String str = "time:" + System.currentTimeMillis() + "\n";
			out.write(str.getBytes());
			out.flush();
			out.write(sw.toString().getBytes());
			out.flush();
			// A null Build field value makes toString throw, which skips the remaining fields.
			Field[] fields = Build.class.getFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String name = field.getName();
				Object value = field.get(null);
				str = name + "=" + value.toString() + "\n";
				out.write(str.getBytes());
				out.flush();
			}
			out.close();
			new Thread()
			{
			@Override
			public void run() {
				// The toast needs a Looper on its thread, so this thread prepares one and runs its
				// loop.
				Looper.prepare();
				try
				{
				Toast.makeText(appContext,"程序有点小任性，即将重启~",Toast.LENGTH_SHORT).show();
				}catch(Exception e){}
				Looper.loop();
			}
			}.start();
			System.exit(0);
			}
			catch(Exception e)
			{
			e.printStackTrace();
			if (out != null) {
				try { out.close(); } catch (Exception ignored) {}
			}
			System.exit(0);
			}
		}

		private static CrashHandler instance;
		private static Context appContext;
	}
