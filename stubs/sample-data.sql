-- Stand-in for the topology a discovery would have stored in the topology database (ncim):
-- loaded by bin/services start after src/main/sql/ncim.sql. One domain, NCOMS, whose engine is
-- the engine stand-in on this machine (127.0.0.1:7968), with two main nodes, their interfaces
-- and IP end points, a subnet and a layer 2 link; plus the topology editor's own domain, which
-- the domain lists leave out.

INSERT INTO ncim.domainMgr (domainMgrId, domainName, creationTime, lastUpdated, managerName,
        description, webtopDataSource, domainHost, domainPort, batchUpdatePercent) VALUES
    (1, 'NCOMS', NOW(), NOW(), 'PrecisionIP', 'Sample domain', 'NCOMS', '127.0.0.1', 7968, 10),
    (2, 'ManualTopology', NOW(), NOW(), 'TopologyEditor',
        'Manual topology of the topology editor', NULL, NULL, NULL, NULL);

INSERT INTO ncim.entityType (entityType, typeName, dbTable, metaClass, managerName) VALUES
    (0, 'Unknown', 'entityData', 'Unknown', 'AllManagers'),
    (1, 'Chassis', 'chassis', 'MainNode', 'PrecisionIP'),
    (2, 'Interface', 'interface', 'NodeComponent', 'PrecisionIP'),
    (15, 'Subnet', 'subnet', 'Collection', 'PrecisionIP'),
    (17, 'NetworkVPN', 'networkVpn', 'Collection', 'PrecisionIP'),
    (36, 'MPLSTETunnel', 'mplsTETunnel', 'Path', 'PrecisionIP'),
    (49, 'IPPath', 'ipPath', 'Path', 'PrecisionIP'),
    (50, 'IPEndPoint', 'ipEndPoint', 'ProtocolEndPoint', 'PrecisionIP'),
    (72, 'Layer2Topology', NULL, 'Topology', 'PrecisionIP'),
    (73, 'Layer3Topology', NULL, 'Topology', 'PrecisionIP');

INSERT INTO ncim.entityData (entityId, entityName, entityType, displayLabel, mainNodeEntityId,
        manual, description) VALUES
    (1, 'router1.example.com', 1, 'router1', 1, 0, 'Core router'),
    (2, 'router1.example.com[ 0 [ 1 ] ]', 2, 'router1 Gi0/1', 1, 0, NULL),
    (3, 'router1.example.com[ 0 [ 2 ] ]', 2, 'router1 Gi0/2', 1, 0, NULL),
    (4, 'router1.example.com[ 0 [ 1 ] ]-10.0.0.1', 50, '10.0.0.1', 1, 0, NULL),
    (5, 'switch1.example.com', 1, 'switch1', 5, 0, 'Access switch'),
    (6, 'switch1.example.com[ 0 [ 1 ] ]', 2, 'switch1 Fa0/1', 5, 0, NULL),
    (7, 'switch1.example.com[ 0 [ 1 ] ]-10.0.0.2', 50, '10.0.0.2', 5, 0, NULL),
    (8, '10.0.0.0/255.255.255.0', 15, '10.0.0.0/24', NULL, 0, NULL),
    (9, 'Layer2Topology', 72, 'Layer 2', NULL, 0, NULL),
    (10, 'Layer3Topology', 73, 'Layer 3', NULL, 0, NULL);

INSERT INTO ncim.domainMembers (entityId, domainMgrId) VALUES
    (1, 1), (2, 1), (3, 1), (4, 1), (5, 1), (6, 1), (7, 1), (8, 1), (9, 1), (10, 1);

INSERT INTO ncim.chassis (entityId, sysObjectId, sysDescr, sysLocation, sysContact,
        accessIPAddress, accessProtocol) VALUES
    (1, '1.3.6.1.4.1.9.1.1', 'Router software', 'Lab rack 1', 'noc@example.com', '10.0.0.1', 'IPv4'),
    (5, '1.3.6.1.4.1.9.1.2', 'Switch software', 'Lab rack 2', 'noc@example.com', '10.0.0.2', 'IPv4');

INSERT INTO ncim.interface (entityId, ifIndex, ifName, ifDescr, ifAlias, ifType, ifTypeString,
        ifSpeed, ifHighSpeed, ifPhysAddress, ifAdminStatus, ifOperStatus, ifMTU,
        ifPromiscuousMode, isTrunkPort, portNumber, entPhysicalParentRelPos,
        entPhysicalVendorType, duplex, accessIPAddress, accessProtocol) VALUES
    (2, 1, 'Gi0/1', 'GigabitEthernet0/1', 'to switch1', 6, 'ethernetCsmacd', 1000000000, 1000,
        '00:00:5E:00:53:01', 1, 1, 1500, 0, 0, 1, 1, NULL, 'full', '10.0.0.1', 'IPv4'),
    (3, 2, 'Gi0/2', 'GigabitEthernet0/2', NULL, 6, 'ethernetCsmacd', 1000000000, 1000,
        '00:00:5E:00:53:02', 2, 2, 1500, 0, 0, 2, 2, NULL, 'full', NULL, NULL),
    (6, 1, 'Fa0/1', 'FastEthernet0/1', 'to router1', 6, 'ethernetCsmacd', 100000000, 100,
        '00:00:5E:00:53:11', 1, 1, 1500, 0, 1, 1, 1, NULL, 'full', '10.0.0.2', 'IPv4');

INSERT INTO ncim.ipEndPoint (entityId, address, subnet, netmask, DNSName, protocol) VALUES
    (4, '10.0.0.1', '10.0.0.0', '255.255.255.0', 'router1.example.com', 'IPv4'),
    (7, '10.0.0.2', '10.0.0.0', '255.255.255.0', 'switch1.example.com', 'IPv4');

INSERT INTO ncim.subnet (entityId, subnet, netmask) VALUES (8, '10.0.0.0', '255.255.255.0');

-- main node -> interfaces; interface -> IP end point; subnet -> its members
INSERT INTO ncim.contains (containingEntityId, containedEntityId) VALUES (1, 2), (1, 3), (5, 6);
INSERT INTO ncim.protocolEndPoint (endPointEntityId, implementingEntityId) VALUES (4, 2), (7, 6);
INSERT INTO ncim.collects (collectingEntityId, collectedEntityId) VALUES (8, 2), (8, 6);

-- router1 Gi0/1 <-> switch1 Fa0/1 in the layer 2 topology
INSERT INTO ncim.connects (connectionId, aEndEntityId, zEndEntityId) VALUES (100, 2, 6);
INSERT INTO ncim.topologyLinks (connectionId, entityId, manual) VALUES (100, 9, 0);
INSERT INTO ncim.connectSpeeds (connectionId, speedValue, speedType) VALUES (100, 100000000, 'DEFAULT');

INSERT INTO ncim.entityClass (classId, className, superClassId, classType, managerName) VALUES
    (1, 'Core', 0, 'Router', 'PrecisionIP'),
    (2, 'Access', 0, 'Switch', 'PrecisionIP'),
    (3, 'EndNode', 0, 'EndNode', 'PrecisionIP');
INSERT INTO ncim.classMembers (classId, entityId) VALUES (1, 1), (2, 5);

-- launch-in-context data of router1 for the tools servlets (getLICDataByEntityId)
INSERT INTO ncim.licMapping (entityId, product, menuToolName, sourceToken, licURL) VALUES
    (1, 'ElementManager', 'Launch Element Manager', 'router1-token', 'http://127.0.0.1:7070/em');
