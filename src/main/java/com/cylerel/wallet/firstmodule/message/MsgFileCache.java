/*
 * Stores a user's message-center messages on disk under one cache directory, first as one
 * timestamp-named file per message and then as a single aggregate file named after the user with
 * one JSON line per message. initCacheDir sets cacheDir and userId, which every other method
 * reads, so it has to run first. appendMessage and writeMessage create the per-message files.
 * exportToJsonFile reads them through loadMessageFiles and builds the aggregate file oldest first,
 * but only when that file is absent. readMessageBeans, addMessage and setRedPointCancel then read,
 * extend and rewrite the aggregate file.
 */
package com.cylerel.wallet.firstmodule.message;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.cylerel.wallet.model.bean.message.MsgCenterBean;
import com.cylerel.wallet.project.AppUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MsgFileCache {
    //消息缓存文件存放的目录
    static final String CACHE_ROOT_PATH = ".grb_base/msg_cache";
    static final String CACHE_DIR_PATH = ".grb_base/msg_cache/";
    /**
     * Set by initCacheDir and replaced by writeFileInDir; every read and write below resolves its
     * files against it.
     */
    private File cacheDir;
    //缓存的最大存储空间200MB
    static final int MAX_CACHE_SIZE = 200 * 1024 * 1024;
    /**
     * These are parallel lists filled by loadMessageFiles and read by index in exportToJsonFile.
     * loadMessageFiles clears them first and adds an entry only for a file that holds a JSON object.
     */
    public List<String> fileNames = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public List<String> redPoints = new ArrayList<>();
    /**
     * Names both the per-user subdirectory and the aggregate file userId + ".txt" inside it.
     */
    public String userId;

    /**
     * 当存在SD卡时，使用SD卡的缓存目录
     * 否则，使用应用自己的缓存目录
     */
    public void initCacheDir(String userId) {
        this.userId = userId;
        // Only the first call picks the directory; a later call with another userId updates userId
        // but keeps the old cacheDir.
        if (cacheDir == null) {
            if (AppUtils.isSDCardState()) {
                cacheDir = new File(ProHelper.getInstance().getExternalCacheDir(), CACHE_DIR_PATH + userId);
            } else {
                // 应用自己的缓存目录
                cacheDir = new File(ProHelper.getInstance().getApplicationContext().getCacheDir(), CACHE_DIR_PATH + userId);
            }
            // 如果不存在，则根据目录名创建目录
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
    }

    /**
     * 将一个消息json字符串存储为一个消息缓存文件
     *
     * @param srcString 消息json字符串
     */
    public void appendMessage(String srcString) {
        try {
            // Names have one-second resolution; a name already taken is raised by one so each
            // message gets its own file.
            File file = newMessageFile();
            // newMessageFile returns a name not yet in use, so the file starts empty and the
            // append flag does not change the result.
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(srcString.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将一个消息json字符串存储为一个消息缓存文件
     *
     * @param srcString 消息json字符串
     */
    public void writeMessage(String srcString) {
        try {
            File file = newMessageFile();
            FileOutputStream fos = new FileOutputStream(file, false);
            fos.write(srcString.getBytes());
            fos.close();
            L.i("----msgTools:" + srcString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取缓存文件字符串
     *
     * @param fileName 文件名
     * @return String
     */
    public String readFile(String fileName) {
        byte[] fileContent = null;
        File file = new File(cacheDir, fileName);
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // 创建一个文件输入流对象
            fileInputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ( (len = fileInputStream.read( buffer) )!=-1) {
                byteArrayOutputStream.write( buffer,0,len);
            }
            fileContent = byteArrayOutputStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(byteArrayOutputStream);

        }
        // A missing or unreadable file gives an empty string rather than null, which
        // loadMessageFiles treats as holding no message.
        return fileContent == null ? "" : new String(fileContent);
    }

    public  void writeFileInDir(String fileName,String str,String userphone) {
        //新建或打开文件
        if (AppUtils.isSDCardState()) {
            // The directory is rebuilt from userphone and kept for every later call, while userId
            // stays as initCacheDir set it.
            cacheDir = new File(ProHelper.getInstance().getExternalCacheDir(), CACHE_DIR_PATH + userphone);
        } else {
            // 应用自己的缓存目录
            cacheDir = new File(ProHelper.getInstance().getApplicationContext().getCacheDir(), CACHE_DIR_PATH + userphone);
        }
        try {
            FileWriter fw = null;
            // The directory is not created here; if it is missing, the FileWriter fails and the
            // catch block logs the failure.
            File file1 = new File(cacheDir, fileName);
            L.i(file1 +"----file-"+cacheDir);
            file1.setWritable(true);
            fw = new FileWriter(file1, false); //true-在源文件后面追加内容  false覆盖源文件内容
            fw.write(str);//将字符串写入到指定的路径下的文件中
            L.i("--写入成功---"+str);
            fw.close();
        } catch (Exception e) {
            L.i("--写入失败---"+str);
            e.printStackTrace();
        }
    }

    /**
     * 加载消息文件列表
     *
     * @return List
     */
    public List<String> loadMessageFiles() {
        // The returned JSON strings and the three public lists are filled together, so index i
        // refers to the same file in all four.
        List<String> msgList = new ArrayList<>();
        fileNames.clear();
        titles.clear();
        redPoints.clear();
        File[] fileList = cacheDir.listFiles();
        if (fileList != null) {
            // FileNameComparator orders names newest first, and the loop walks the array from its
            // end, so messages come out oldest first.
            Arrays.sort(fileList, new FileNameComparator());
            for (int i = 0; i < fileList.length; i++) {
                String name = fileList[fileList.length - i - 1].getName();
                // Each message file holds a title, then a JSON object from the first '{' to the
                // first '}', then the red point flag. A nested object would be cut at its first
                // '}'. Files with no '{' add nothing to any of the lists.
                String content = readFile(name);
                int beginPosition = content.indexOf("{");
                int endPostion = content.indexOf("}");
                if (beginPosition != -1) {
                    msgList.add(content.substring(beginPosition, endPostion + 1));//截取消息json
                    titles.add(content.substring(0, beginPosition));//储存标题
                    redPoints.add(content.substring(endPostion + 1));//储存小红点需求
                    fileNames.add(name);
                }
            }
        }
        return msgList;
    }

    public void exportToJsonFile() {
        // The aggregate file sits in the same directory as the per-message files.
        File file = new File(cacheDir, userId + ".txt");
        FileOutputStream fos = null;
        try {
            // An existing aggregate file is left untouched, so the per-message files are exported
            // only once; a file first created by addMessage also stops this export.
            if (!file.exists()) {
                List<String> fileList = loadMessageFiles();
                fos = new FileOutputStream(file, true);
                L.i("----fileList---" + fileList.size());

                for (int i = 0; i < fileList.size(); i++) {
                    MsgCenterBean messageBean = GsonUtil.json2Bean(fileList.get(i), MsgCenterBean.class);

                    // Message file names start with the yyyyMMdd part of their timestamp, so
                    // characters 0–3 give the year, 4–5 the month and 6–7 the day, joined with 年,
                    // 月 and 日.
                    String fileDate = fileNames.get(i).substring(0, 4) + "年"
                            + fileNames.get(i).substring(4, 6) + "月"
                            + fileNames.get(i).substring(6, 8) + "日";
                    messageBean.date = fileDate;
                    messageBean.title = titles.get(i);
                    // redPoint carries whatever text followed the JSON object in the message file.
                    messageBean.redPoint = redPoints.get(i);

                    fos.write(GsonUtil.toJson(messageBean).getBytes());

                    // Each bean is written on its own line, which is the unit readMessageBeans
                    // reads back.
                    fos.write("\r\n".getBytes());
                }
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                // A partly written aggregate file is removed so the next export builds it again.
                closeQuietly(fos);
                file.delete();
            }
        }
    }

    public List<MsgCenterBean> readMessageBeans() {
        List<MsgCenterBean> beanList = new ArrayList<>();
        // A missing file raises FileNotFoundException, an IOException, so the method returns an
        // empty list.
        File file = new File(cacheDir, userId + ".txt");
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            int line = 1;
            while ((tempString = reader.readLine()) != null) {
                System.out.println("line " + line + ": " + "tempString---" + tempString);
                beanList.add(GsonUtil.json2Bean(tempString, MsgCenterBean.class));
                line++;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        L.i("----beanList--" + beanList.size() + "----");
        // Lines are stored oldest first, and reversing gives the newest-first order that
        // setRedPointCancel expects from its caller.
        Collections.reverse(beanList);
        return beanList;
    }

    public void addMessage(String title, String msg) {
        File file = new File(cacheDir, userId + ".txt");
        FileOutputStream fos = null;
        try {
            // Appending at the end keeps the file oldest first; the file is created if it does not
            // exist yet.
            fos = new FileOutputStream(file, true);
            MsgCenterBean messageBean = GsonUtil.json2Bean(msg, MsgCenterBean.class);

            // Uses the same date format that exportToJsonFile builds from file names.
            messageBean.date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
            messageBean.title = title;
            // A new message is stored as unread; setRedPointCancel later sets it to "false".
            messageBean.redPoint = "true";

            fos.write(GsonUtil.toJson(messageBean).getBytes());

            fos.write("\r\n".getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fos);
        }
    }


    /**
     * 将消息中心的消息设为已读（全部或指定位置的一条），并重写缓存文件
     */
    public void setRedPointCancel(List<MsgCenterBean> msgList, boolean cancelAll, int position) {
        // The caller's list is newest first and the file is oldest first, so reversing maps a
        // display position to a file index. For example, with 5 messages, position 0 becomes index
        // 4. The list is reversed back afterwards whether or not the write succeeds.
        Collections.reverse(msgList);
        // Only used when cancelAll is false; with cancelAll, the loop below clears every entry
        // instead.
        int i = msgList.size() - 1 - position;
        if (!cancelAll) {
            msgList.get(i).redPoint = "false";//红点需求false
        }

        File file = new File(cacheDir, userId + ".txt");
        File tmpFile = new File(cacheDir, userId + ".txt.tmp");
        L.i("----setRedPointCancle---msgList.size():" + msgList.size() + "----cancalAll:" + cancelAll + "---position:" + i);
        FileOutputStream fos = null;
        try {
            // Every bean is written in file order, oldest first, with one JSON line each, which is
            // the format readMessageBeans reads.
            fos = new FileOutputStream(tmpFile, false);

            for (int j = 0; j < msgList.size(); j++) {
                MsgCenterBean messageBean = msgList.get(j);
                if (cancelAll) {
                    messageBean.redPoint = "false";
                }
                String json = GsonUtil.toJson(messageBean);
                L.i("----msgList--json--" + json);
                fos.write(json.getBytes());
                fos.write("\r\n".getBytes());
            }
            fos.close();
            // The original is deleted only after the temporary file has been written and closed,
            // so a failure while writing leaves it in place.
            if (file.exists()) {
                // The updated list is written to a temporary file first, which then replaces the
                // whole file.
                file.delete();
            }
            tmpFile.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fos);
            // After a failure, only the temporary file is removed and the existing aggregate file
            // stays as it was.
            tmpFile.delete();
        } finally {
            Collections.reverse(msgList);
        }
    }

    /**
     * Skips null and only prints a failure to close, so catch blocks can call it without replacing
     * the exception being handled.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File newMessageFile() {
        // The yyyyMMddHHmmss timestamp is parsed as a long so it can be raised by one on a clash;
        // its 14 digits fit in a long.
        long name = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        File file = new File(cacheDir, name + ".txt");
        // Raises the number until no file with that name exists, so two messages saved within the
        // same second get different files.
        while (file.exists()) {
            name++;
            file = new File(cacheDir, name + ".txt");
        }
        return file;
    }

    /**
     * Reads the part of each name before the first '.' as a long, so names must start with digits
     * followed by a dot.
     */
    class FileNameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            File file1 = (File) o1;
            File file2 = (File) o2;
            String name1 = file1.getName().substring(0, file1.getName().indexOf('.'));
            String name2 = file2.getName().substring(0, file2.getName().indexOf('.'));
            long result = Long.parseLong(name1) - Long.parseLong(name2);
            // A larger number sorts first, so the array ends up newest first.
            if (result > 0) {
                return -1;
            } else if (result == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public boolean equals(Object o) {
            return true;
        }
    }
}
