/*
 * Hands each log message to a Handler, whose nested subclass appends it to rolling CSV files on
 * the Handler's looper thread. log posts the message as the Message obj with the priority as what.
 * handleMessage writes only obj, opening the current file in append mode and closing it for every
 * message.
 */
package com.orhanobut.logger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Posts log messages to a handler, which writes them to disk in CSV files.
 */
public class e implements h {
  @NonNull private final Handler a;

  public e(@NonNull Handler handler) {
    this.a = n.a(handler);
  }

  @Override public void log(int priority, @Nullable String tag, @NonNull String message) {
    n.a((Object) message);

    this.a.sendMessage(this.a.obtainMessage(priority, message));
  }

  static class a extends Handler {
    @NonNull private final String a;
    private final int b;

    a(@NonNull Looper looper, @NonNull String folder, int maxFileSize) {
      super(n.a(looper));
      this.a = (String) n.a((Object) folder);
      this.b = maxFileSize;
    }

    @Override public void handleMessage(@NonNull Message msg) {
      String content = (String) msg.obj;

      FileWriter fileWriter = null;
      File logFile = a(this.a, "logs");

      try {
        fileWriter = new FileWriter(logFile, true);

        a(fileWriter, content);

        fileWriter.flush();
        fileWriter.close();
      } catch (IOException e) {
        if (fileWriter != null) {
          try {
            fileWriter.flush();
            fileWriter.close();
          } catch (IOException e1) { /* fail silently */ }
        }
      }
    }

    /**
     * Appends the content to the given writer.
     *
     * @param fileWriter an instance of FileWriter already initialised to the correct file
     */
    private void a(@NonNull FileWriter fileWriter, @NonNull String content) throws IOException {
      n.a(fileWriter);
      n.a((Object) content);

      fileWriter.append(content);
    }

    @NonNull private File a(@NonNull String folder, @NonNull String fileName) {
      n.a((Object) folder);
      n.a((Object) fileName);

      File folderFile = new File(folder);
      if (!folderFile.exists()) {
        folderFile.mkdirs();
      }

      // The scan walks logs_0.csv, logs_1.csv, … to the first missing name. For example, if logs_0
      // and logs_1 exist and logs_1 holds 600 bytes with a max of 500, logs_2.csv is used; at 400
      // bytes, writing continues in logs_1.csv.
      int newFileCount = 0;
      File newFile;
      File existingFile = null;

      newFile = new File(folderFile, String.format("%s_%s.csv", fileName, newFileCount));
      while (newFile.exists()) {
        existingFile = newFile;
        newFileCount++;
        newFile = new File(folderFile, String.format("%s_%s.csv", fileName, newFileCount));
      }

      if (existingFile != null) {
        if (existingFile.length() < this.b) {
          return existingFile;
        }
      }

      return newFile;
    }
  }
}
