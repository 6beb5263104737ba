/*
 * An ArrayList that mirrors itself to a private file with Java serialization. The constructor
 * loads any saved list, and the overridden add and remove methods rewrite the whole file
 * afterwards. Elements therefore need to be serializable. Only these overrides write the file;
 * other ArrayList mutators such as set or clear change memory only. A maxSize of -1 means no
 * limit; otherwise at most maxSize items, taken from the front, are saved.
 */
package app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 可保存的列表
 */

public class PersistentList<E> extends ArrayList<E> {
    private String fileName;

    private String filePath;

    private int maxSize;

    public PersistentList(Context context, String fileName, int maxSize) {
        super();
        this.fileName = fileName;
        this.maxSize = maxSize;
        // Files live in the app's private solid_list directory, so two lists with the same
        // fileName share one file.
        filePath = context.getDir("solid_list", Context.MODE_PRIVATE) + "/" + this.fileName;
        loadFromFile();
    }

    // 初始化加载所有记录
    private void loadFromFile() {
        // A missing file, a read error or a stored object that is not an ArrayList all leave the
        // list empty.
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        ArrayList<E> list = null;
        try (FileInputStream fis = new FileInputStream(filePath);
             ObjectInputStream bis = new ObjectInputStream(fis)) {
            list = (ArrayList<E>) bis.readObject();
        } catch (Exception e) {}
        if (list != null) {
            // super.addAll is used so that loading does not trigger saveToFile through the
            // overridden addAll.
            super.addAll(list);
        }
    }

    private boolean isOverMaxSize() {
        return !(maxSize == -1) && size() > maxSize;
    }

    private boolean isAtMaxSize() {
        return !(maxSize == -1) && size() >= maxSize;
    }

    // 保存所有记录
    private void saveToFile() {
        // When over the limit, only subList(0, maxSize) is written; for example, maxSize 3 with
        // [a,b,c,d] saves [a,b,c].
        ArrayList<E> list = isOverMaxSize() ? new ArrayList<E>(subList(0, maxSize)) : this;
        try (FileOutputStream fileOutputStream = new FileOutputStream(filePath);
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
            objectOutputStream.writeObject(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void add(int location, E object) {
        // The size is sampled before the insert. With maxSize 3, growing from 2 to 3 items saves,
        // but adding a fourth item while already at 3 skips the write, so the file keeps the
        // earlier state.
        boolean isAtMaxSize = isAtMaxSize();
        super.add(location, object);
        if (!isAtMaxSize) saveToFile();
    }

    @Override
    public boolean add(E object) {
        boolean isAtMaxSize = isAtMaxSize();
        boolean result = super.add(object);
        if (!isAtMaxSize) saveToFile();
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        boolean isAtMaxSize = isAtMaxSize();
        boolean result = super.addAll(collection);
        if (!isAtMaxSize) saveToFile();
        return result;
    }

    @Override
    public E remove(int location) {
        E result = super.remove(location);
        // Always saves; saveToFile writes at most maxSize items.
        saveToFile();
        return result;
    }

    @Override
    public boolean remove(Object object) {
        boolean result = super.remove(object);
        saveToFile();
        return result;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean result = super.removeAll(collection);
        saveToFile();
        return result;
    }
}
