// Stands in for the missing RegisterVariableListener of the A/B-testing SDK: it would handle the remote editor's
// "setVariable" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.Optimizely;
import com.optimizely.Variable.OptimizelyVariables;
import com.optimizely.Network.OptimizelySocket;

public class RegisterVariableListener implements OptimizelySocket.Listener {

    public RegisterVariableListener(OptimizelyVariables variables, Optimizely optimizely) {
    }
}
