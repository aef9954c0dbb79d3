/* Stands in for the host (Fabric Loader): the client entrypoint a mod implements. */
package net.fabricmc.api;

/** Called once the client starts. */
public interface ClientModInitializer {
    void onInitializeClient();
}
