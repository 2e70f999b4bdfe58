package com.braritec.gdzf.stub;

/**
 * One area of the server's replacement (rooms, account, shop, ...): registers the paths it answers.
 * Every class of this package whose name ends with "Area" is registered when the server starts.
 */
public interface Area {
    void register(StubServer server);
}
