/*
 * Offers a static time gate that lets one data operation through per second, and a deep copy made
 * by serializing an object and reading it back.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 数据操作防抖和对象深拷贝
 */
public class ClickUtils {

    //两次数据操作的最小间隔
    public static final int MIN_OPERATE_DELAY_TIME = 1000;
    /**
     * Shared by every caller and starts at 0, so the very first check always passes.
     */
    public static long lastOperateTime;

    /**
     * 距上次数据操作不足MIN_OPERATE_DELAY_TIME时返回true(上次操作仍在进行)
     */
    public static boolean isDataOperating() {
        long time = System.currentTimeMillis();
        if (time - lastOperateTime < MIN_OPERATE_DELAY_TIME) {
            return true;
        }
        // The time is stored only when a call passes, so blocked calls do not extend the wait.
        // With lastOperateTime t, a call at t+600 is blocked and one at t+1000 passes, since 1000
        // is not below 1000.
        lastOperateTime = time;
        return false;
    }

    /**
     * 通过序列化深拷贝对象，对象须实现Serializable；失败时返回null
     */
    public static Object deepCopy(Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Closing flushes the object stream, so the byte array holds the whole serialized form
            // before it is read back.
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return ois.readObject();
        } catch (Exception e) {
            logging.core.ErrorLogger.logError(e);
            return null;
        }
    }
}
