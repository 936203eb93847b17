/*
 * Picks and instantiates the ResultHandler class for a recognizer result. LauncherManager looks up
 * the launcher entry for the result, which supplies up to three class names; the requested handler
 * type, and for the either type a stored view-pattern setting, select one of them, and reflection
 * creates an instance. Failures along the way yield null rather than an exception, except for a
 * class that is not a ResultHandler.
 */
package com.iflytek.viafly.handle;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.handle.entities.HandlerType;
import com.iflytek.viafly.handle.impl.ResultHandler;

import unnamed.FlySetting;
import unnamed.LauncherItem;
import unnamed.LauncherManager;

public class ResultHandlerFactory
{

    public static ResultHandler newInstance(HandlerType handlerType, RecognizerResult result)
    {
        ResultHandler resultHandler = null;

        // A null type or result skips everything and returns null.
        if (null != handlerType && result != null)
        {
            String classType = null;
            String focus = result.mFocus;
            // A null or empty focus returns null before any launcher lookup.
            if (null == focus || focus.length() <= 0)
                return null;

            LauncherManager launcherManager = LauncherManager.getInstance();
            LauncherItem launcherItem = launcherManager.queryLauncher(result);
            if (null == launcherItem)
                return null;

            String handler = launcherItem.getHandler(); // 通用手柄
            String functionHandler = launcherItem.getFunctionHandler(); // 功能手柄
            String dialogHandler = launcherItem.getDialogHandler(); // 对话手柄

            // Read on every call, though only the either case uses it; 0 selects the function
            // handler, 1 the dialog handler, anything else none.
            int pattern = FlySetting.getInstance().getInt(
                    "com.iflytek.viafly.main_view_pattern");
            switch (handlerType)
            {
                case dialogMode:

                    // Mode-specific handlers are used only when both are configured; if either is
                    // missing the generic handler is the fallback, and if that is also null
                    // classType stays null.
                    if (null != functionHandler && null != dialogHandler)
                    {
                        classType = dialogHandler;
                    }
                    else if (null != handler)
                    {
                        classType = handler;
                    }
                    break;

                case GridMode:

                    if (null != functionHandler && null != dialogHandler)
                    {
                        classType = functionHandler;
                    }
                    else if (null != handler)
                    {
                        classType = handler;
                    }
                    break;

                case either:

                    // Example: with both handlers set, pattern 1 gives dialogHandler and pattern 2
                    // gives null even when a generic handler exists, because the else branch is
                    // not reached.
                    if (null != functionHandler && null != dialogHandler)
                    {
                        // 0: grid pattern, 1: dialog pattern
                        switch (pattern)
                        {
                            case 0:
                            {
                                classType = functionHandler;
                                break;
                            }
                            case 1:
                            {
                                classType = dialogHandler;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    else if (null != handler)
                    {
                        classType = handler;
                    }
                    break;

                default:
                    break;
            }

            // classType may still be null here, for example when no handler is configured or
            // the pattern is unknown; the caller then gets null.
            if (null == classType)
                return null;

            try
            {
                Class<?> taskClass = null;
                // The class must be loadable by name and have an accessible no-argument
                // constructor; otherwise the exceptions below are logged and null is returned. A
                // loaded class that is not a ResultHandler throws ClassCastException, which is not
                // caught.
                taskClass = Class.forName(classType);
                Object task = null;
                task = taskClass.newInstance();
                resultHandler = (ResultHandler) task;

            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
                resultHandler = null;
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
                resultHandler = null;
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
                resultHandler = null;
            }
        }
        return resultHandler;
    }
}
