// Stand-in for Jade's IPluginConfig: the player's Jade options (none in the stand-in).
package snownee.jade.api.config;

/**
 * Declares no options, unlike Jade's, which has option getters.
 */
public interface IPluginConfig {}
