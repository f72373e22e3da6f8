/*
 * Filesystem helpers that delete a path together with everything beneath it, or create one named
 * subdirectory, opening read and write permission to all users along the way.
 */
package com.fennovo.vplay.a;

import java.io.File;

public class FileUtils {

	public static boolean deleteRecursively(String filePath)
	{
		File file = new File(filePath);
		// Permissions are widened before the checks, so canWrite and canRead see the relaxed
		// state; passing false for ownerOnly applies them to everyone.
		file.setReadable(true, false);
		file.setWritable(true,false);
		if (file.exists() && file.isFile() && file.canWrite()) 
		{
			return file.delete();
		} 
		else if (file.exists() && file.isDirectory() && file.canRead()) 
		{
			String[] fileList = file.list();
			
			if ((null != fileList) && (0 == fileList.length)) 
			{
				return file.delete();
			} 
            else if ((null != fileList) && (0 < fileList.length)) 
			{
				int n = 0;
				// Children are removed best-effort and their results are ignored. The call returns
				// true only if the directory's own final delete succeeds.
				for (n = 0; n < fileList.length; n++)
				{
					final File childFile = new File(file.getAbsolutePath() + "/" + fileList[n]);
					if (childFile.isDirectory()) 
					{
						deleteRecursively(childFile.getAbsolutePath());
					}
					else if(childFile.isFile()) 
					{
						childFile.delete();
					}
				}
			}
			if (file.exists())
			{
				if ( file.delete()) 
				{
					return true;
				}
			}
		}
		return false;
	}

	public static boolean createDirectory(String basePath, String folderName)
	{
		final int basePathLength = basePath.length();
		if (basePathLength >= 1 && null != folderName && folderName.length() >= 1) 
		{
			String filePath = basePath;
			// A slash is added only when basePath lacks one, so /data and /data/ with x both give
			// /data/x. mkdir creates just the last level and returns false if it already exists.
			if (filePath.charAt(basePathLength - 1) != '/') 
			{
				filePath += "/";
			}
			filePath += folderName;
			
			final File file = new File(filePath);
			if(file.mkdir()) 
			{
				file.setReadable(true, false);
				file.setWritable(true, false);
				return true;
			}
		}
		return false;
	}
}
