// Stands in for the Backendless SDK's table API and the cloud's table behind it: rows are kept as
// copies; a first save fills objectId, created, updated and ownerId, a later save replaces the row;
// find applies the where clause (col = 'value' joined by AND), sort, and page size.
package com.backendless;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.DataQueryBuilder;
import com.backendless.rt.data.EventHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataStore<T> {
    /**
     * Unlike the SDK, whose where clause takes a full query syntax (other operators, OR, LIKE,
     * numbers), this stub accepts only col = 'value' terms joined by AND, compares values as text
     * and fails with code 1000 on anything else.
     */
    private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*=\\s*'((?:[^']|'')*)'\\s*(?:and\\s+|$)", Pattern.CASE_INSENSITIVE);

    private final DataService service;
    private final Class<T> type;
    private final List<Object> rows;

    DataStore(DataService service, Class<T> type) {
        this.service = service;
        this.type = type;
        this.rows = service.tables.get(type);
    }

    public T save(T object) {
        Backendless.check(type);
        synchronized (service) {
            Object row = copy(object);
            int at = indexOf(get(row, "objectId"));
            long now = System.currentTimeMillis();
            if (at < 0) {
                now = service.lastCreated = Math.max(now, service.lastCreated + 1);
                if (get(row, "objectId") == null) {
                    set(row, "objectId", UUID.randomUUID().toString().toUpperCase());
                }
                set(row, "created", new Date(now));
                set(row, "ownerId", Backendless.UserService.currentUserId());
                rows.add(row);
            } else {
                set(row, "created", get(rows.get(at), "created"));
                set(row, "ownerId", get(rows.get(at), "ownerId"));
                rows.set(at, row);
            }
            set(row, "updated", new Date(now));
            return type.cast(copy(row));
        }
    }

    public void save(final T object, AsyncCallback<T> callback) {
        Backendless.async(callback, () -> save(object));
    }

    public List<T> find(DataQueryBuilder query) {
        Backendless.check(type);
        synchronized (service) {
            List<String[]> terms = parse(query.getWhereClause());
            List<Object> found = new ArrayList<>();
            for (Object row : rows) {
                if (matches(row, terms)) {
                    found.add(row);
                }
            }
            List<String> sortBy = query.getSortBy();
            for (int i = sortBy.size() - 1; i >= 0; i--) {
                String[] sort = sortBy.get(i).trim().split("\\s+");
                Comparator<Object> order = comparing(column(sort[0]));
                Collections.sort(found, sort.length > 1 && sort[1].equalsIgnoreCase("desc") ? order.reversed() : order);
            }
            List<T> page = new ArrayList<>();
            for (Object row : found.subList(0, Math.min(query.getPageSize(), found.size()))) {
                page.add(type.cast(copy(row)));
            }
            return page;
        }
    }

    public void find(final DataQueryBuilder query, AsyncCallback<List<T>> callback) {
        Backendless.async(callback, () -> find(query));
    }

    public T findById(String id) {
        synchronized (service) {
            int at = indexOf(id);
            if (at < 0) {
                throw new Backendless.Failure("1000", "Entity with the specified ID cannot be found: " + id);
            }
            return type.cast(copy(rows.get(at)));
        }
    }

    public void findById(final String id, AsyncCallback<T> callback) {
        Backendless.async(callback, () -> findById(id));
    }

    /** The row created first (rows are kept in creation order), or null for an empty table. */
    public T findFirst() {
        synchronized (service) {
            return rows.isEmpty() ? null : type.cast(copy(rows.get(0)));
        }
    }

    public void findFirst(AsyncCallback<T> callback) {
        Backendless.async(callback, this::findFirst);
    }

    public T findLast() {
        synchronized (service) {
            return rows.isEmpty() ? null : type.cast(copy(rows.get(rows.size() - 1)));
        }
    }

    public void findLast(AsyncCallback<T> callback) {
        Backendless.async(callback, this::findLast);
    }

    /** Deletes the row with the object's objectId and answers the time of deletion. */
    public Long remove(T object) {
        synchronized (service) {
            int at = indexOf(get(object, "objectId"));
            if (at < 0) {
                throw new Backendless.Failure("1000", "Entity with the specified ID cannot be found.");
            }
            rows.remove(at);
            return System.currentTimeMillis();
        }
    }

    public void remove(final T object, AsyncCallback<Long> callback) {
        Backendless.async(callback, () -> remove(object));
    }

    /** Adds the children to the parent's relation column and answers how many were given. */
    public int addRelation(Object parent, String column, List<?> children) {
        synchronized (service) {
            String key = type.getName() + "/" + get(parent, "objectId") + "/" + column;
            if (!service.relations.containsKey(key)) {
                service.relations.put(key, new ArrayList<>());
            }
            service.relations.get(key).addAll(children);
            return children.size();
        }
    }

    public void addRelation(final Object parent, final String column, final List<?> children, AsyncCallback<Integer> callback) {
        Backendless.async(callback, () -> addRelation(parent, column, children));
    }

    /** Replaces the parent's relation column with the children. */
    public int setRelation(Object parent, String column, List<?> children) {
        synchronized (service) {
            service.relations.remove(type.getName() + "/" + get(parent, "objectId") + "/" + column);
            return addRelation(parent, column, children);
        }
    }

    public void setRelation(final Object parent, final String column, final List<?> children, AsyncCallback<Integer> callback) {
        Backendless.async(callback, () -> setRelation(parent, column, children));
    }

    @SuppressWarnings("unchecked")
    public EventHandler<T> rt() {
        synchronized (service) {
            if (!service.handlers.containsKey(type)) {
                service.handlers.put(type, new EventHandler<T>());
            }
            return (EventHandler<T>) service.handlers.get(type);
        }
    }

    private int indexOf(Object objectId) {
        for (int i = 0; objectId != null && i < rows.size(); i++) {
            if (objectId.equals(get(rows.get(i), "objectId"))) {
                return i;
            }
        }
        return -1;
    }

    /** The terms of a where clause as {column, value}. */
    private List<String[]> parse(String where) {
        List<String[]> terms = new ArrayList<>();
        String clause = where == null ? "" : where.trim();
        Matcher m = TERM.matcher(clause);
        for (int at = 0; at < clause.length(); at = m.end()) {
            m.region(at, clause.length());
            if (!m.lookingAt()) {
                throw new Backendless.Failure("1000", "Unsupported where clause: " + where);
            }
            terms.add(new String[]{column(m.group(1)).getName(), m.group(2).replace("''", "'")});
        }
        return terms;
    }

    private static boolean matches(Object row, List<String[]> terms) {
        for (String[] term : terms) {
            Object value = get(row, term[0]);
            if (value == null || !String.valueOf(value).equals(term[1])) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparator<Object> comparing(final Field column) {
        return (a, b) -> {
            Comparable x = (Comparable) get(a, column.getName());
            Object y = get(b, column.getName());
            return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
        };
    }

    /** A column of the table: a field of its row class or of a row saved into it with more columns. */
    private Field column(String name) {
        Field f = field(type, name);
        for (int i = 0; f == null && i < rows.size(); i++) {
            f = field(rows.get(i).getClass(), name);
        }
        if (f == null) {
            throw new Backendless.Failure("1000", "Column '" + name + "' does not exist in table " + type.getSimpleName());
        }
        return f;
    }

    private static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Object get(Object row, String name) {
        Field f = field(row.getClass(), name);
        try {
            return f == null ? null : f.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the field when the row class has it. */
    private static void set(Object row, String name, Object value) {
        Field f = field(row.getClass(), name);
        try {
            if (f != null) {
                f.set(row, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object copy(Object row) {
        try {
            Constructor<?> make = row.getClass().getDeclaredConstructor();
            make.setAccessible(true);
            Object copy = make.newInstance();
            for (Class<?> c = row.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(copy, f.get(row));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + row.getClass().getName(), e);
        }
    }
}
