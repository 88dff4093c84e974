package valsatro.io;

import java.io.File;

public class FileUtils
{
	/**
	 * Removes a file, or a folder with everything in it. A missing file is not an error.
	 */
	public static void delete(File file)
	{
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				delete(child);
			}
		}
		file.delete();
	}

	public static void deletePath(String path)
	{
		delete(new File(path));
	}
}
