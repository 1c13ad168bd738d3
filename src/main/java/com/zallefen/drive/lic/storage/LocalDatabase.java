/*
 * Reads icon rows and question rows with their options from a bundled SQLite file, copying it out
 * of the app assets into the storage path on first use. Both static readers build a fresh
 * LocalDatabase, call openDatabase, run raw queries, map each row into entity objects and close
 * the handles themselves. Any exception in either reader is printed, and the reader returns
 * whatever list had been filled so far.
 */
package com.zallefen.drive.lic.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.entity.IconModel;
import com.zallefen.drive.lic.entity.QuestionModel;
import com.zallefen.drive.lic.entity.QuestionOptionsModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LocalDatabase {

    private static final String TAG = "LocalDatabase";

    /**
     * Returns icons of the given type in the order the query yields them; a size of zero or less
     * means no limit.
     */
    public static List<IconModel> getIcons(int type, int size) {
        List<IconModel> iconModels = new ArrayList<>();
        try {
            SQLiteDatabase myDatabase = new LocalDatabase().openDatabase();
            String sql = "select * from icon where type=" + type;
            // For type 2 and size 5 the query becomes select * from icon where type=2 limit 5.
            if (size > 0) {
                sql += (" limit " + size);
            }
            Cursor cursor = myDatabase.rawQuery(sql, new String[]{});
            // moveToFirst is false on an empty result, which skips the loop and returns an empty
            // list.
            if (cursor.moveToFirst()) {
                do {
                    IconModel iconModel = new IconModel();
                    iconModel.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    iconModel.setPath(cursor.getString(cursor.getColumnIndex("path")));
                    iconModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    iconModel.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    iconModels.add(iconModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
            myDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return iconModels;
    }


    /**
     * Loads questions matching both subject and type, then fills each question's option list from
     * question_options.
     */
    public static List<QuestionModel> getQuestions(String subject, String type) {
        List<QuestionModel> questionModels = new ArrayList<>();
        try {
            SQLiteDatabase myDatabase = new LocalDatabase().openDatabase();
            Cursor cursor = myDatabase.rawQuery("select * from question where subject=? and type=?",
                    new String[]{subject, type});
            if (cursor.moveToFirst()) {
                do {
                    QuestionModel questionModel = new QuestionModel();
                    questionModel.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    // Type and subject come from the arguments rather than the row, since the
                    // where clause already fixed them.
                    questionModel.setType(type);
                    questionModel.setSubject(subject);
                    questionModel.setChoice(cursor.getInt(cursor.getColumnIndex("choice")));
                    questionModel.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    questionModel.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    questionModel.setAnalysis(cursor.getString(cursor.getColumnIndex("analysis")));
                    questionModels.add(questionModel);
                } while (cursor.moveToNext());
            }
            // Closing the question cursor first means only one cursor is open during the option
            // queries.
            cursor.close();

            for (QuestionModel questionModel : questionModels) {
                // Runs one query per question, keyed by the id read above; three questions mean
                // three option queries on the same open database.
                Cursor cursor1 = myDatabase.rawQuery("select * from question_options where question_id=" + questionModel.getId(), new String[]{});
                if (cursor1.moveToFirst()) {
                    do {
                        QuestionOptionsModel questionOptionsModel = new QuestionOptionsModel();
                        questionOptionsModel.setId(cursor1.getLong(cursor1.getColumnIndex("id")));
                        questionOptionsModel.setName(cursor1.getString(cursor1.getColumnIndex("name")));
                        questionOptionsModel.setSn(cursor1.getString(cursor1.getColumnIndex("sn")));
                        questionOptionsModel.setQuestionId(questionModel.getId());
                        questionModel.getOptions().add(questionOptionsModel);
                    } while (cursor1.moveToNext());
                }
                cursor1.close();
            }

            // The database stays open through all option queries and is closed once at the end.
            myDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionModels;
    }

    /**
     * Returns a handle to data.db under the app storage path, or null if copying it from the
     * assets fails.
     */
    public SQLiteDatabase openDatabase() {
        String path = App.getInstance().getStoragePath() + "/data.db";
        File file = new File(path);
        if (file.exists()) {

            Log.d(TAG, "openDatabase: 存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            Log.d(TAG, "openDatabase: 不存在数据库");
            // 首次使用时从 assets 复制数据库文件
            try (InputStream is = App.getInstance().getAssets().open("data.db");
                 FileOutputStream fos = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int count = 0;
                // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte asset
                // takes writes of 1024, 1024 and 452.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so the next call copies again.
                file.delete();
                return null;
            }
            // After a successful copy the file exists, so this recursive call takes the first
            // branch and recurses only once.
            return openDatabase();
        }
    }

}
