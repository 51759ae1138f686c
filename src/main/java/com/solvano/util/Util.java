package com.solvano.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicInteger;

public class Util {
	
	private static final AtomicInteger layoutId = new AtomicInteger(1);

	private Util(){}

    public static synchronized boolean isEmpty (String input){
        boolean status = false;
        // Null and whitespace-only strings both count as empty.
        if(null==input || input.trim().length()<=0){
            status = true;
        }
        return status;
    }

    public static  String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            // Uses the platform default charset and drops line breaks. An IOException returns
            // null, while other exceptions return what was read so far. The given stream is
            // closed.
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
        	FlixLog.e("Util", "getStringFromInputStream IOException "+e.getMessage());
            return null;
        }
        catch(Exception e)
        {
        	FlixLog.e("Util", "getStringFromInputStream Exception "+e.getMessage());
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                	FlixLog.e("Util", "getStringFromInputStream IOException "+e.getMessage());
                }
            }
        }

        return sb.toString();
    }


    /**
     * Generate a value suitable for use in View.setId. This value will not
     * collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        for (;;) {
            // Returns the current value and stores the next, so the first call returns 1.
            final int result = layoutId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // After 0x00FFFFFF is returned, the next call returns 1. The compare-and-set retry
            // gives each concurrent caller a distinct value until wraparound.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (layoutId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

}
