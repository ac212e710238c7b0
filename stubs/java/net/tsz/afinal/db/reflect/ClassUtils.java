package net.tsz.afinal.db.reflect;

/**
 * Replacement for afinal's ClassUtils (afinal is served by no registry). Kept separate from
 * FinalDb because upgrade code needs the table name of a bean to alter that table.
 */
public class ClassUtils {

    /** The full class name with '.' replaced by '_', e.g. com_example_bean_UserBean. */
    public static String getTableName(Class<?> clazz) {
        // Any @Table name on the class is ignored here, unlike afinal, which uses that name when
        // one is set.
        return clazz.getName().replace('.', '_');
    }
}
