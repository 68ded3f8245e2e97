// Stand-in for Cocos2d-x (org.cocos2dx.lib): prints each string that Lua receives and records it in RECEIVED.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing reaches Lua: calls only print and append to RECEIVED, and releaseLuaFunction does
 * nothing.
 */
public class Cocos2dxLuaJavaBridge {
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<String>());

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        receive("lua handler " + luaFunctionId + " <- " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        receive("lua global " + luaFunctionName + " <- " + value);
        return 0;
    }

    private static void receive(String line) {
        System.out.println(line);
        RECEIVED.add(line);
    }
}
