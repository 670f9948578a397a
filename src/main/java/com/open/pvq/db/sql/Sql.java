package com.open.pvq.db.sql;

/**
 * Raw SQL the models run.
 */
public class Sql {

    /**
     * The live media, newest first: videos that are neither deleted nor in the recycle bin
     * (dataType 1, totalTime their length) and photos that are not deleted (dataType 2, totalTime
     * 0), with the columns id, fileName, path, state, totalTime, day, dataType and del.
     */
    public static String getMediaList() {
        // Both halves are merged with UNION ALL, so the second SELECT must list the same number of
        // columns in the same order, and the first SELECT's names apply to every row. ORDER BY
        // sorts the merged result.
        return "SELECT _id AS id, FILE_NAME AS fileName, PATH AS path, STATE AS state, VIDEO_TOTAL_TIME AS totalTime,"
                + " DAY AS day, 1 AS dataType, DEL AS del, TIME AS time FROM VIDEO WHERE DEL = 0 AND STATE = 0"
                + " UNION ALL"
                + " SELECT _id, FILE_NAME, PATH, 0, 0, DAY, 2, DEL, TIME FROM SCREENSHOT WHERE DEL = 0"
                + " ORDER BY time DESC";
    }
}
