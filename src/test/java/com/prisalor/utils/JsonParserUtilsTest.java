/*
 * Checks that JsonParserUtils treats a non-JSON body, an empty body and an object with an error
 * key as errors that parse to null, while a session object is not an error and an empty array
 * parses to an empty list.
 */
package com.prisalor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserUtilsTest {

    @Test
    public void aBodyThatIsNotJsonOrCarriesAnErrorIsAnErrorAndParsesToNothing() {
        for (String body : new String[] {"<html>502 Bad Gateway</html>", "", "{\"error\":\"unknown tab\"}"}) {
            assertTrue(body, JsonParserUtils.isJsonError(body));
            assertNull(body, JsonParserUtils.parseMusicList(body));
            assertNull(body, JsonParserUtils.parseReservationServiceData(body));
        }
        assertFalse(JsonParserUtils.isJsonError("{\"session\":\"abc\"}"));
        assertEquals(0, JsonParserUtils.parseMusicList("[]").size());
    }
}
