/*
 * Persists objects with Java serialization as files in the app's private files directory, one file
 * per given name, overwriting on each save. loadObject and loadList cast whatever they read to the
 * caller's type without checking it, so a file holding another type fails only where the result is
 * used. Failures are printed and never thrown: loadObject then returns null and loadList returns
 * an empty list.
 */
package ads;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileStorageUtils {

    /**
     * File name of the strategy cache. Slot rotation queues are stored in the same directory under
     * their slot key names.
     */
    public static String cacheFileName = "worldAdStrategyBean";

    // 存储数据
    public static void saveList(Context context, List list,  String cacheFileName) {
        // oos stays null if the ObjectOutputStream constructor fails while writing its header,
        // which is why fos is also closed on its own in finally.
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            File object = new File(context.getFilesDir().getAbsoluteFile(), cacheFileName);
            fos = new FileOutputStream(object.toString());
            oos = new ObjectOutputStream(fos);
            oos.writeObject(list);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing oos also closes fos; the later fos.close then has no further effect.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 存储数据
    public static <T> void saveObject(Context context, T obj,  String cacheFileName) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            File object = new File(context.getFilesDir().getAbsoluteFile(), cacheFileName);
            fos = new FileOutputStream(object.toString());
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike loadList, this does not check that the file exists, so a missing file raises
     * FileNotFoundException, which is printed before null is returned.
     */
    public static <T> T loadObject(Context context, String cacheFileName) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            File object = new File(context.getFilesDir().getAbsoluteFile(), cacheFileName);
            fis = new FileInputStream(object.toString());
            ois = new ObjectInputStream(fis);
            T priorityBeanList = (T) ois.readObject();
            return priorityBeanList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static <T> List<T> loadList(Context context, String cacheFileName) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        List<T> adBeanList = new ArrayList<>();
        try {
            File object = new File(context.getFilesDir().getAbsoluteFile(), cacheFileName);
            // A missing file is not an error: the fresh empty ArrayList is returned, and fetchAds
            // treats it as an empty queue to refill.
            if (object.isFile()) {
                fis = new FileInputStream(object.toString());
                ois = new ObjectInputStream(fis);
                // If reading fails partway, adBeanList keeps the empty list created above.
                adBeanList = (List<T>) ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return adBeanList;
    }

}
