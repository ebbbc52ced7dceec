/*
 * Builds PostEntity bodies through getBody().setMethod and getParams().addParams, serialises them
 * with toPostString, and parses the result with Gson's JsonParser to check each field. The head's
 * ticket comes from the shared LoginStatus, which is reset after each test.
 */
package com.sybevio.sshmt.newadded.model.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;

import org.junit.After;
import org.junit.Test;

/**
 * The shop server reads every POST as {"head":{"timestamp":..,"accessTicket":..},
 * "body":{"method":..,"params":{..}}}: the envelope must be valid JSON with the params where the
 * server looks for them, whatever the values hold.
 */
public class PostEntityTest {

    @After
    public void logout() {
        // A ticket left in the shared LoginStatus would show up in later posts; the second test
        // expects none.
        LoginStatus.getStatus().setAccessticket(null);
    }

    @Test
    public void postStringIsTheJsonTheShopReads() {
        // The ticket is set on LoginStatus, not on the entity, so the head reads it from there.
        LoginStatus.getStatus().setAccessticket("t-1");
        PostEntity entity = new PostEntity();
        entity.getBody().setMethod("edit");
        // A quote and a backslash must come back unchanged, so toPostString has to escape them.
        entity.getBody().getParams().addParams("firstname", "张\"三\\");
        // A value that looks like a JSON array stays a plain string and is not nested.
        entity.getBody().getParams().addParams("key", "[\"k1\",\"k2\"]");
        // A null param is left out entirely rather than written as null.
        entity.getBody().getParams().addParams("country_id", null);

        JsonObject json = JsonParser.parseString(entity.toPostString()).getAsJsonObject();

        JsonObject head = json.getAsJsonObject("head");
        // The timestamp depends on the clock, so only its sign is checked.
        assertTrue(head.get("timestamp").getAsLong() > 0);
        assertEquals("t-1", head.get("accessTicket").getAsString());
        JsonObject body = json.getAsJsonObject("body");
        assertEquals("edit", body.get("method").getAsString());
        JsonObject params = body.getAsJsonObject("params");
        assertEquals("张\"三\\", params.get("firstname").getAsString());
        assertEquals("[\"k1\",\"k2\"]", params.get("key").getAsString());
        assertFalse(params.has("country_id"));
    }

    @Test
    public void withoutParamsOrLoginTheEnvelopeStaysComplete() {
        PostEntity entity = new PostEntity();
        entity.getBody().setMethod("products");

        JsonObject json = JsonParser.parseString(entity.toPostString()).getAsJsonObject();

        assertFalse(json.getAsJsonObject("head").has("accessTicket"));
        // With no params set, an empty params object is still written.
        assertEquals(0, json.getAsJsonObject("body").getAsJsonObject("params").size());
    }
}
