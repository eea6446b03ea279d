package com.velvedex.precision.common;

/**
 * Regular expressions for IP addresses and for wildcard scope addresses.
 */
public interface IPRegexConstants
{
    String IPV4_OCTET = "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";

    String[] IPv4_REGEX = {
        "(" + IPV4_OCTET + "\\.){3}" + IPV4_OCTET
    };

    /** Full, compressed and dotted-quad-tail forms; an address is valid if any one matches. */
    String[] IPV6_REGEX = {
        "([0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}",
        "(([0-9a-fA-F]{1,4}:){0,6}[0-9a-fA-F]{1,4})?::(([0-9a-fA-F]{1,4}:){0,6}[0-9a-fA-F]{1,4})?",
        "([0-9a-fA-F]{1,4}:){6}(" + IPV4_OCTET + "\\.){3}" + IPV4_OCTET,
        "(([0-9a-fA-F]{1,4}:){0,4}[0-9a-fA-F]{1,4})?::(([0-9a-fA-F]{1,4}:){0,4})?(" + IPV4_OCTET + "\\.){3}" + IPV4_OCTET
    };

    /** An IPv4 address with at least one wildcard (* or ?) in its octets, such as 10.1.*.*. */
    String IPV4_WILDCARD_PATTERN = "(?=.*[*?])([0-9*?]{1,3}\\.){3}[0-9*?]{1,3}";

    /** An IPv6 address with at least one wildcard (* or ?) in its groups. */
    String IPV6_WILDCARD_PATTERN = "(?=.*[*?])(?=.*:)[0-9a-fA-F:*?]+";
}
