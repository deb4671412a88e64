// Stand-in for the IDE (see README).
package com.pelnelio.ss.support.mcu.api.part.core;

public interface IMCUPart {
}
