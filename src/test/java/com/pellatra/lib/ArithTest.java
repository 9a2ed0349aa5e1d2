/*
 * Checks the money helpers that add, subtract, multiply, divide and round doubles in decimal
 * arithmetic, so 0.1 + 0.2 is exactly 0.3 and half-way values round up.
 */
package com.pellatra.lib;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import org.junit.Test;

/** Money arithmetic that bills, discounts and change rest on. */
public class ArithTest {

    @Test
    public void addsAndSubtractsWithoutBinaryDrift() {
        assertEquals(0.3, Arith.add(0.1, 0.2), 0);
        assertEquals(0.1, Arith.sub(1.0, 0.9), 0);
        // sub takes several subtrahends: 10 − 2.5 − 3.05 = 4.45.
        assertEquals(4.45, Arith.sub(10, 2.5, 3.05), 0);
        assertEquals(19.9, Arith.mul(1.99, 10), 0);
    }

    @Test
    public void dividesAndRoundsHalfUp() {
        assertEquals(3.33, Arith.div(10, 3, 2), 0);
        assertEquals(2.35, Arith.round(2.345, 2), 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsNegativeScale() {
        Arith.round(1.0, -1);
    }

    @Test
    public void dropsTrailingZeros() {
        assertEquals("2", Arith.ReturnDecimal(new BigDecimal("2.00")).toString());
        assertEquals("2.5", Arith.ReturnDecimal(new BigDecimal("2.50")).toString());
        // 2.456 is rounded to two places, then trailing zeros are stripped.
        assertEquals("2.46", Arith.ReturnDecimal(new BigDecimal("2.456")).toString());
    }
}
