/*
 * Gives slf4j logger implementations a shared name, a getter and serialization support, and leaves
 * all sixty logging methods abstract. Each of the five levels (trace, debug, info, warn and error)
 * declares the same twelve members. The first is an enabled check, followed by a plain message,
 * one, two or many format arguments, and a message with a Throwable. The same six are then
 * repeated taking a Marker first. On deserialization readResolve swaps the read object for the
 * factory's logger of the same name, so name is the only deserialized state that gets used.
 */
package org.slf4j.helpers;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * All logging systems in the Simple logging facade acknowledge named loggers
 * that, once created, are maintained and accessible by their name ({@link LoggerFactory#getLogger}({@link String} name).
 * 
 * Appropriate subclasses of this abstract class achieve this functionality.
 * 
 */
public abstract class NamedLoggerBase implements Logger, Serializable {

    /**
     * Fixed version id for Serializable. Changing it makes streams written with the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7535258609338176893L;

    /**
     * No constructor or setter here assigns it, so subclasses must set it. getName returns null
     * until they do, and readResolve then passes that null name to the factory.
     */
    protected String name;

    public String getName() {
        return name;
    }

    /**
     * Replace this instance by a corresponding instance obtained via a call to
     * LoggerFactory.getLogger(String name) in case the instance has been
     * deserialized.
     * 
     * @throws ObjectStreamException
     */
    public Object readResolve() throws ObjectStreamException {
        // Runs after the object is read from a stream. The returned value replaces the
        // deserialized instance, so readers receive the factory's logger for that name rather than
        // the copy built from the stream.
        return LoggerFactory.getLogger(getName());
    }

    /**
     * Callers can test the level check before building costly message arguments, so no logging
     * call is made when the level is off.
     */
    public abstract boolean isTraceEnabled();

    public abstract void trace(String msg);

    /**
     * The one- and two-argument overloads let callers pass that many parameters without the
     * varargs form creating an array.
     */
    public abstract void trace(String format, Object param1);

    public abstract void trace(String format, Object param1, Object param2);

    public abstract void trace(String format, Object... argArray);

    /**
     * The Throwable has its own overload, so an exception passed here binds as the second
     * parameter rather than being matched to the one-argument format form.
     */
    public abstract void trace(String msg, Throwable t);

    /**
     * The Marker overloads mirror the six forms above with a Marker placed first. Each
     * implementation decides how the marker affects the check and the output.
     */
    public abstract boolean isTraceEnabled(Marker marker);

    public abstract void trace(Marker marker, String msg);

    public abstract void trace(Marker marker, String format, Object arg);

    public abstract void trace(Marker marker, String format, Object arg1, Object arg2);

    public abstract void trace(Marker marker, String format, Object... argArray);

    public abstract void trace(Marker marker, String msg, Throwable t);

    public abstract boolean isDebugEnabled();

    public abstract void debug(String msg);

    public abstract void debug(String format, Object arg);

    public abstract void debug(String format, Object arg1, Object arg2);

    public abstract void debug(String format, Object... argArray);

    public abstract void debug(String msg, Throwable t);

    public abstract boolean isDebugEnabled(Marker marker);

    public abstract void debug(Marker marker, String msg);

    public abstract void debug(Marker marker, String format, Object arg);

    public abstract void debug(Marker marker, String format, Object arg1, Object arg2);

    public abstract void debug(Marker marker, String format, Object... argArray);

    public abstract void debug(Marker marker, String msg, Throwable t);

    public abstract boolean isInfoEnabled();

    public abstract void info(String msg);

    public abstract void info(String format, Object arg);

    public abstract void info(String format, Object arg1, Object arg2);

    public abstract void info(String format, Object... argArray);

    public abstract void info(String msg, Throwable t);

    public abstract boolean isInfoEnabled(Marker marker);

    public abstract void info(Marker marker, String msg);

    public abstract void info(Marker marker, String format, Object arg);

    public abstract void info(Marker marker, String format, Object arg1, Object arg2);

    public abstract void info(Marker marker, String format, Object... argArray);

    public abstract void info(Marker marker, String msg, Throwable t);

    public abstract boolean isWarnEnabled();

    public abstract void warn(String msg);

    public abstract void warn(String format, Object arg);

    public abstract void warn(String format, Object arg1, Object arg2);

    public abstract void warn(String format, Object... argArray);

    public abstract void warn(String msg, Throwable t);

    public abstract boolean isWarnEnabled(Marker marker);

    public abstract void warn(Marker marker, String msg);

    public abstract void warn(Marker marker, String format, Object arg);

    public abstract void warn(Marker marker, String format, Object arg1, Object arg2);

    public abstract void warn(Marker marker, String format, Object... argArray);

    public abstract void warn(Marker marker, String msg, Throwable t);

    public abstract boolean isErrorEnabled();

    public abstract void error(String msg);

    public abstract void error(String format, Object arg);

    public abstract void error(String format, Object arg1, Object arg2);

    public abstract void error(String format, Object... argArray);

    public abstract void error(String msg, Throwable t);

    public abstract boolean isErrorEnabled(Marker marker);

    public abstract void error(Marker marker, String msg);

    public abstract void error(Marker marker, String format, Object arg);

    public abstract void error(Marker marker, String format, Object arg1, Object arg2);

    public abstract void error(Marker marker, String format, Object... argArray);

    /**
     * This is the last of the twelve error members. Any concrete subclass must implement every one
     * of the sixty abstract methods declared above.
     */
    public abstract void error(Marker marker, String msg, Throwable t);
}
