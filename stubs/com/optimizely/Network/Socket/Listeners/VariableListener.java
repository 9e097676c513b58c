// Stands in for the missing VariableListener of the A/B-testing SDK: it would handle the remote editor's
// "getAll" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.Variable.OptimizelyVariables;
import com.optimizely.Network.OptimizelySocket;

public class VariableListener implements OptimizelySocket.Listener {

    public VariableListener(OptimizelyVariables variables) {
    }
}
