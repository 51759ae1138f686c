package com.solvano.util;

import com.solvano.flixapp.FlixApplicationUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static final int IO_STREAM_BLOCK_SIZE = 256;

    private FileUtil() {

    }

    /**
     * Copy the file from source to destination. Creates directory as necessary. If copy failed, an
     * exception is not thrown, return value need to be checked.
     *
     * @param src
     *            Source file path
     * @param dst
     *            Destination file path
     * @return true If copy failed, else false.
     */
    public static boolean copy(String src, String dst) {
        // Starts as failure and is cleared only when the stream copy finishes without an
        // exception, so a missing source or an unopenable destination returns true instead of
        // throwing.
        boolean answer = true;
        String pathName = new File(dst).getParent();
        // getParent() is null for a bare file name, and isEmpty treats null as empty, so no
        // directory is made then. If mkdirs fails, opening dst below throws and copy reports
        // failure.
        if (!Util.isEmpty(pathName) && !existsDir(pathName))
            makeDirs(pathName);

        BufferedInputStream from = null;
        BufferedOutputStream to = null;
        try {
            from = new BufferedInputStream(new FileInputStream(src));
            to = new BufferedOutputStream(new FileOutputStream(dst));
            answer = copy(from, to);
        } catch (Exception e) {
            answer = true;
        } finally {
            try {
                // Output is closed first so its buffered bytes are flushed before the input is
                // released. A failure while closing is only logged and does not change the
                // returned value.
                if (to != null) {
                    to.close();
                }
            } catch (Exception e) {
            	FlixLog.e("FileUtil","copy="+e);
            }
            try {
                if (from != null) {
                    from.close();
                }
            } catch (Exception e) {
            	FlixLog.e("FileUtil","copy="+e);
            }
        }
        return answer;
    }

    /**
     * Move the file from source to destination. If move failed, an exception is not thrown,
     * return value need to be checked.
     *
     * @param src
     *            Source file path
     * @param dst
     *            Destination file path
     * @return true If move failed, else false.
     */
    public static boolean move(String src, String dst) {
        boolean answer = true;
        try {
            File file1 = new File(src);
            File file2 = new File(dst);
            // An existing target file at dst, resolved the same way as the rename, is cleared
            // first unless it is the source itself.
            if (file2.isFile() && !file2.equals(file1)) {
                file2.delete();
            }
            // renameTo reports most failures by returning false, which leaves answer true.
            if (file1.renameTo(file2)) {
                answer = false;
            }
        } catch (Exception e) {
        }
        return answer;
    }

    /**
     * Renames the file within its parent directory
     *
     * @return true if the rename failed, else false.
     */
    public static boolean rename(String src, String newName) {
        File file = new File(src);
        // The new name stays in the source's parent directory. For a bare source name
        // getParentFile() is null, and the result is just newName.
        File dst = new File(file.getParentFile(), newName);
        return move(src, dst.toString());
    }

    private static boolean makeDirs(String dirPath) {
        boolean answer = true;
        try {
            File file = new File(dirPath);
            // mkdirs also returns false when the directory already exists, so that case reports
            // true here.
            answer = !file.mkdirs();
        } catch (Exception e) {
        }
        return answer;
    }

    /**
     * Deletes the specified file
     *
     * @param fileName The file name, relative to the app files directory
     * @return boolean -- true if the file exists and could not be deleted, false otherwise
     */
    public static boolean delete(String fileName) {
        boolean retVal = false;
        // A name that does not exist counts as deleted and returns false.
        boolean fileexists = FileUtil.exists(fileName);
        if ((!fileexists)) {
            return retVal;
        }
        try {
        	File externalCacheDirectory = FlixApplicationUtility.getInstance().getAppContext().getFilesDir();
        	File file = new File(externalCacheDirectory,fileName);
            retVal = !file.delete();
        } catch (SecurityException e) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Performs a check to determine whether the specified file exists
     * @param fileName The file name, relative to the app files directory
     * @return boolean -- true or false
     */
    public static boolean existsFile(String fileName) {
    	File externalCacheDirectory = FlixApplicationUtility.getInstance().getAppContext().getFilesDir();
        File pFile = new File(externalCacheDirectory, fileName);
        return pFile.isFile();
    }

    /**
     * Performs a check to determine whether the specified directory exists
     *
     * @param fullname The full directory name
     * @return boolean -- true or false
     */
    public static boolean existsDir(String fullname) {
        File pFile = new File(fullname);
        return pFile.isDirectory();
    }

    /**
     * Performs a check to determine whether the specified file or directory exists
     *
     * @param fullname The file or directory name
     * @return boolean -- true or false
     */
    public static boolean exists(String fullname) {
        // The file check looks under the app files directory, while the directory check uses the
        // name as given.
        return existsFile(fullname) || existsDir(fullname);
    }

    // Returns true if the copy failed.
    private static boolean copy(InputStream from, OutputStream to) {
        boolean retValue = false;
        try {
            // Both streams stay locked for the whole copy, so other code synchronizing on them
            // cannot interleave reads or writes.
            synchronized (from) {
                synchronized (to) {
                    byte data[] = new byte[IO_STREAM_BLOCK_SIZE];
                    int offset = 0;
                    do {
                        offset = from.read(data);
                        // Only -1 marks end of stream. Each read returns at least one byte
                        // otherwise, and exactly that many bytes are written.
                        if (offset == -1) {
                            break;
                        }
                        to.write(data, 0, offset);
                    } while (true);
                }
            }
        } catch (Exception e) {
            retValue = true;
        }
        return retValue;
    }

    /**
     * Replaces any existing file. Errors are only logged, so the caller cannot tell whether the
     * write succeeded.
     */
    public static void writeToFile(String data, String filename)  {
        BufferedWriter out = null;
        try
        {
        	File externalCacheDirectory = FlixApplicationUtility.getInstance().getAppContext().getFilesDir();
        	File finalFileToBeCreated = new File(externalCacheDirectory,filename);
            FileWriter fstream = new FileWriter(finalFileToBeCreated);
            out = new BufferedWriter(fstream);
            out.write(data);
        }
        catch (IOException e)
        {
            FlixLog.e("FileUtil","writeToFile IOException Error Writing to File" + filename);
        }
        finally 
		{
			if(out!=null)
			{
				try
				{
					out.close();
				}
				catch (IOException e) 
				{
					FlixLog.e("FileUtil", "writeToFile IOException:"+e.getMessage());
				}
			}
		}
    }

    /**
     * Function to read contents from file
     */
    public static String readFromFile(String filename) {
        BufferedReader in = null;
        StringBuffer fileContent = new StringBuffer();
        try {
        	File externalCacheDirectory = FlixApplicationUtility.getInstance().getAppContext().getFilesDir();
        	File finalFileToBeRead = new File(externalCacheDirectory,filename); 
            FileReader fstream = new FileReader(finalFileToBeRead);
            in = new BufferedReader(fstream);
            String str;
            // readLine drops line terminators, so lines are joined with no separator: "a\nb" reads
            // as "ab". A missing file yields "".
            while ((str = in.readLine()) != null)
            {

                fileContent.append(str);
            }
        } catch (FileNotFoundException e) {
            FlixLog.e("FileUtil","readFromFile IOexception Unable to Open file" + filename);
        } catch (IOException e)
        {
            FlixLog.e("FileUtil","readFromFile IOexception Error reading file" + filename);
        }
        finally 
		{
        	try
			{
        		if(in!=null)
        		{
        			in.close();
        		}
			}
			catch (IOException ioe) 
			{
				FlixLog.e("FileUtil", "readFromFile IOexception"+ioe.getMessage());
			}
		}
        return fileContent.toString();
    }
}
