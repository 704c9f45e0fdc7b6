package com.bradetec.mx.config;

import java.util.Random;

public final class ConfigFactory
{
    private static final Random s_random = new Random();
    private static int s_counter;

    private ConfigFactory()
    {
    }

    public static IConfigPath createConfigPath()
    {
        return new ConfigPath();
    }

    public static IConfigPath createConfigPath(String attributeName)
    {
        return new ConfigPath().append(attributeName);
    }

    public static IConfigPath createConfigPath(IConfigPath path)
    {
        return new ConfigPath().append(path.getComponents());
    }

    /**
     * The Directory Service name that the pattern gives when its {0} is filled with a name unique in
     * the DS: the time, a count and a random part.
     */
    public static synchronized String generateDSName(String pattern)
    {
        String unique = Long.toString(System.currentTimeMillis(), 36) + Integer.toString(s_counter++, 36)
            + Integer.toString(s_random.nextInt(36 * 36 * 36), 36);
        return pattern.replace("{0}", unique);
    }
}
