// Replacement for the touch effects module's effect types.
package com.lky.toucheffectsmodule.types;

public enum TouchEffectsWholeType {
    SCALE, RIPPLE, RIPPLE_1
}
