// Stand-in for the IDE (see README).
package com.pelnelio.ss.support.mcu.api.cryptoprofile.core;

public enum CryptoProfile {
	ECC_P256, ECC_P384, RSA_3072
}
