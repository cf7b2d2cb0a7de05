/*
 * Keeps an index of type items built from reflected classes. The index can be searched by fully
 * qualified name and by case-insensitive simple-name prefix. Every lookup asks the parent registry
 * first and falls back to this one, so a parent entry shadows a local one with the same name.
 * createInfo builds a class item by reflection, registers it, and creates items for its interfaces
 * and superclass by recursing through findOrCreate. register keeps three structures in step: a
 * name map, a list sorted by full name, and a sorted list of lower-cased simple names that
 * findByPrefix binary searches.
 */
package app.classindex;

import android.text.TextUtils;
import android.util.Pair;

import app.config.Logger;

import util.CollectionUtils;

import app.completion3.ClassItem;
import app.completion3.ConstructorItem;
import app.completion3.FieldItem;
import app.completion3.MethodItem;
import app.completion3.TypeItem;

import expression.Matcher2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of known types, indexed by name and by lower-cased simple name.
 */
public class ClassRegistry implements ClassIndex {

    /**
     * Pairs of lower-cased simple name and type, kept in ascending key order by register so
     * findByPrefix can binary search them; each key appears at most once.
     */
    public final List<Pair<String, TypeItem>> prefixIndex = Collections.synchronizedList(new ArrayList<Pair<String, TypeItem>>());
    /**
     * All registered types in ascending order of fully qualified name.
     */
    public final List<TypeItem> classes = Collections.synchronizedList(new ArrayList<TypeItem>());
    /**
     * Maps a fully qualified name to its type; register uses this map alone to decide whether a
     * type is new.
     */
    public final ConcurrentHashMap<String, TypeItem> byName = new ConcurrentHashMap<String, TypeItem>();

    /**
     * Consulted before this registry in every lookup and cast to ClassRegistry there; a null
     * parent ends the delegation.
     */
    public ClassIndex parent = RootRegistry.DEFAULT;

    public ClassRegistry() {
    }

    /**
     * Returns the parent's matches followed by this registry's entries whose simple name starts
     * with the prefix, ignoring case, and which the matcher accepts; a null matcher accepts every
     * entry. An empty prefix matches every indexed entry, and a null prefix throws. Example: with
     * keys list, string, stringbuilder, system and prefix "Str", the first probe lands on index 1
     * (string), the run widens to indices 1 to 2, and string and stringbuilder are returned.
     */
    public final ArrayList findByPrefix(String prefix, Matcher2 matcher) {
        ArrayList result = new ArrayList();
        ClassIndex parent = this.parent;
        if (parent != null) {
            ArrayList parentResult = ((ClassRegistry) parent).findByPrefix(prefix, matcher);
            if (!CollectionUtils.isListEmpty(parentResult)) {
                result.addAll(parentResult);
            }
        }
    
        ArrayList result2 = null;
        List<Pair<String, TypeItem>> classNames;
        int lastIndex = -1;
        int firstIndex = 0;
        classNames = prefixIndex;
        int end = classNames.size() - 1;
        String lowerPrefix = prefix.toLowerCase();
        int i = firstIndex;
        int firstMatch;
        // Binary search for any entry matching the prefix, then widen to the whole matching range
        do {
            if (i > end) {
                firstMatch = -1;
                break;
            }
            // Midpoint computed as (end - i) / 2 + i, since the subtraction binds tighter than the
            // shift.
            int centerIndex = (end - i >>> 1) + i;
            String current = classNames.get(centerIndex).first.toLowerCase();
            // Each key is cut to the prefix length, so every key that starts with the prefix
            // compares equal; because the list is sorted, those keys form one contiguous run.
            String trimmed = current.substring(0, Math.min(current.length(), lowerPrefix.length()));
            if (trimmed.compareTo(lowerPrefix) < 0) {
                i = centerIndex + 1;
            } else if (trimmed.compareTo(lowerPrefix) > 0) {
                end = centerIndex - 1;
            } else {
                // Walks outward from the hit to find the first and last entries of that run.
                int startIndex = centerIndex;
                int endIndex = centerIndex;
                while (startIndex >= 0) {
                    if (classNames.get(startIndex).first.toLowerCase().startsWith(lowerPrefix)) {
                        --startIndex;
                        continue;
                    }
                    break;
                }
                firstMatch = startIndex + 1;
                while (endIndex < classNames.size() && classNames.get(endIndex).first.toLowerCase().startsWith(lowerPrefix)) {
                    ++endIndex;
                }
                lastIndex = endIndex - 1;
                break;
            }
        } while (true);
    
        List<Pair<String, TypeItem>> range = null;
        // Both bounds stay -1 when the search found nothing, leaving only the parent's results.
        if (lastIndex >= 0 && firstMatch >= 0) {
            if (lastIndex - firstMatch + 1 >= 1) {
                List<Pair<String, TypeItem>> sub = classNames.subList(firstMatch, lastIndex + 1);
                range = sub;
            }
        }
        if (range != null) {
            for (Pair<String, TypeItem> entry : range) {
                if (!(matcher != null) || matcher.matches(entry.second)) {
                    result2 = result;
                    TypeItem typeItem = entry.second;
                    result2.add(typeItem);
                }
            }
        }
        return result2 != null ? result2 : result;
    }

    /**
     * Looks up by Class.getName(), parent first; returns null when neither registry has the class
     * and never creates one.
     */
    public final TypeItem findByClass(Class clazz) {
        TypeItem typeInfoFromParent = null;
        ClassIndex parent = this.parent;
        if (parent != null) {
            typeInfoFromParent = ((ClassRegistry) parent).findByClass(clazz);
        }
        if (typeInfoFromParent != null) {
            return typeInfoFromParent;
        }
        String name = clazz.getName();
        return byName.get(name);
    }

    /**
     * Returns the existing item, or builds, registers and returns a new one via createInfo.
     */
    public final TypeItem findOrCreate(Class iClass) {
        TypeItem typeInfoByClass = findByClass(iClass);
        if (typeInfoByClass == null) {
            typeInfoByClass = createInfo(iClass);
        }
        return typeInfoByClass;
    }

    /**
     * Tries the exact name through the parent and here, then here alone with java.lang. prepended,
     * so "String" finds java.lang.String when that is registered.
     */
    public final TypeItem findByName(String str) {
        TypeItem typeInfoByName = null;
        ClassIndex parent = this.parent;
        if (parent != null) {
            typeInfoByName = ((ClassRegistry) parent).findByName(str);
        }
        if (typeInfoByName != null) {
            return typeInfoByName;
        }
        TypeItem info = byName.get(str);
        if (info != null) {
            return info;
        }
        return byName.get("java.lang." + str);
    }

    public final ClassItem createInfo(Class cls) {
        ClassItem info = new ClassItem(cls);
        // Registered before its supertypes are created, so a lookup of this class during that
        // recursion finds this item instead of building another.
        register(info);
        info.innerTypes.clear();
        
        // Directly implemented interfaces are stored in innerTypes.
        for (Class iface : cls.getInterfaces()) {
            TypeItem typeInfo = findOrCreate(iface);
            info.innerTypes.add(typeInfo);
        }
    
        if (cls.getSuperclass() != null) {
            TypeItem superInfo = findOrCreate(cls.getSuperclass());
            info.superType = superInfo;
        } else if (!info.name.equals(Object.class.getName())) {
            if (info.superType == null) {
                String objectName = Object.class.getName();
                TypeItem objectInfo = findByName(objectName);
                info.superType = objectInfo;
            }
        }
    
        // getConstructors returns only public constructors, and getMethods returns all public
        // methods, inherited ones included.
        for (Constructor ctor : cls.getConstructors()) {
            int modifiers = ctor.getModifiers();
            if (Modifier.isPublic(modifiers)) {
                ConstructorItem ctorInfo = new ConstructorItem(ctor, this);
                info.constructors.add(ctorInfo);
            }
        }
        // getDeclaredFields lists only this class's own fields, so inherited public fields are not
        // added.
        for (Field field : cls.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isPublic(modifiers)) {
                // Skips a field whose name equals the declaring class's fully qualified name.
                if (!field.getName().equals(field.getDeclaringClass().getName())) {
                    FieldItem fieldInfo = new FieldItem(field, this);
                    info.fields.add(fieldInfo);
                }
            }
        }
        for (Method method : cls.getMethods()) {
            int modifiers = method.getModifiers();
            if (Modifier.isPublic(modifiers)) {
                MethodItem methodInfo = new MethodItem(method, this);
                info.methods.add(methodInfo);
            }
        }
        return info;
    }

    /**
     * Ignores null items, empty names, and names that start with "[" or end with ";". For a name
     * already in byName, only the map value is replaced; the sorted lists keep the earlier item.
     * Insertion scans linearly for the first element not less than the new key.
     */
    public final void register(TypeItem typeItem) {
        Logger.log("BasicClassManager", "update() called with: value = [" + typeItem + "]");
        if (typeItem == null) {
            return;
        }
        String fqcn = typeItem.getName();
        if (TextUtils.isEmpty(fqcn) || fqcn.startsWith("[") || fqcn.endsWith(";")) {
            return;
        }
        if (byName.containsKey(fqcn)) {
            byName.put(fqcn, typeItem);
            return;
        }
        byName.put(fqcn, typeItem);
        if (classes.size() == 0) {
            classes.add(typeItem);
        } else {
            boolean added = false;
            for (int i = 0; i < classes.size(); i++) {
                int comp = fqcn.compareTo(classes.get(i).getName());
                if (comp > 0) {
                } else {
                    // On an equal name the item is not inserted again, but the scan still stops.
                    if (comp < 0) {
                        classes.add(i, typeItem);
                    }
                    added = true;
                    break;
                }
            }
            if (!added) {
                classes.add(typeItem);
            }
        }
        // Types without a simple name stay out of the prefix index and cannot be found by
        // findByPrefix.
        String simpleName = typeItem.getSimpleName();
        if (TextUtils.isEmpty(simpleName)) {
            return;
        }
        String lowerName = simpleName.toLowerCase();
        Pair newEntry = new Pair(lowerName, typeItem);
        if (prefixIndex.size() == 0) {
            prefixIndex.add(newEntry);
            return;
        }
        boolean added2 = false;
        // Same ordered insert, keyed on the lower-cased simple name; if that key is already
        // present, as for two classes named Entry in different packages, the new type is not added
        // to the prefix index.
        for (int i = 0; i < prefixIndex.size(); i++) {
            int comp = lowerName.compareTo(((String) prefixIndex.get(i).first).toLowerCase());
            if (comp > 0) {
            } else {
                if (comp < 0) {
                    prefixIndex.add(i, newEntry);
                }
                added2 = true;
                break;
            }
        }
        if (!added2) {
            prefixIndex.add(newEntry);
        }
    }
}
