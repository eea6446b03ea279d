-- The topology database: the ncim and ncpgui schemas (MariaDB / MySQL), in the plainest form
-- the SQL of the dblayer, DomainDAO and the tools servlets needs. Names are case-sensitive.
-- Loaded by bin/services start into a new private instance.

CREATE DATABASE IF NOT EXISTS ncim;
CREATE DATABASE IF NOT EXISTS ncpgui;

USE ncim;

CREATE TABLE domainMgr (
    domainMgrId        INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    domainName         VARCHAR(64) NOT NULL UNIQUE,
    creationTime       TIMESTAMP NULL DEFAULT NULL,
    lastUpdated        TIMESTAMP NULL DEFAULT NULL,
    managerName        VARCHAR(64),
    description        VARCHAR(255),
    webtopDataSource   VARCHAR(255),
    domainHost         VARCHAR(255),
    domainPort         INT,
    batchUpdatePercent INT
) ENGINE=InnoDB;

CREATE TABLE entityData (
    entityId         INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    entityName       VARCHAR(255) NOT NULL,
    entityType       INT NOT NULL,
    displayLabel     VARCHAR(255),
    mainNodeEntityId INT NULL,
    manual           INT NOT NULL DEFAULT 0,
    description      VARCHAR(255)
) ENGINE=InnoDB;

CREATE TABLE domainMembers (
    entityId    INT NOT NULL PRIMARY KEY,
    domainMgrId INT NOT NULL
) ENGINE=InnoDB;

-- every entity with its domain
CREATE VIEW entity AS
    SELECT ed.entityId, ed.entityName, ed.entityType, ed.displayLabel, ed.mainNodeEntityId,
           dm.domainMgrId
    FROM entityData ed INNER JOIN domainMembers dm ON dm.entityId = ed.entityId;

CREATE TABLE entityType (
    entityType  INT NOT NULL PRIMARY KEY,
    typeName    VARCHAR(64),
    dbTable     VARCHAR(64),
    metaClass   VARCHAR(64),
    managerName VARCHAR(64)
) ENGINE=InnoDB;

CREATE TABLE entityClass (
    classId      INT NOT NULL PRIMARY KEY,
    className    VARCHAR(255),
    superClassId INT,
    classType    VARCHAR(64),
    managerName  VARCHAR(64)
) ENGINE=InnoDB;

CREATE TABLE classMembers (
    classId  INT NOT NULL,
    entityId INT NOT NULL,
    PRIMARY KEY (classId, entityId)
) ENGINE=InnoDB;

CREATE TABLE contains (
    containingEntityId INT NOT NULL,
    containedEntityId  INT NOT NULL,
    PRIMARY KEY (containingEntityId, containedEntityId)
) ENGINE=InnoDB;

CREATE TABLE hostedService (
    hostingEntityId INT NOT NULL,
    hostedEntityId  INT NOT NULL,
    PRIMARY KEY (hostingEntityId, hostedEntityId)
) ENGINE=InnoDB;

CREATE TABLE protocolEndPoint (
    endPointEntityId     INT NOT NULL,
    implementingEntityId INT NOT NULL,
    PRIMARY KEY (endPointEntityId, implementingEntityId)
) ENGINE=InnoDB;

CREATE TABLE collects (
    collectingEntityId INT NOT NULL,
    collectedEntityId  INT NOT NULL,
    PRIMARY KEY (collectingEntityId, collectedEntityId)
) ENGINE=InnoDB;

CREATE TABLE connects (
    connectionId INT NOT NULL PRIMARY KEY,
    aEndEntityId INT NOT NULL,
    zEndEntityId INT NOT NULL
) ENGINE=InnoDB;

CREATE TABLE topologyLinks (
    connectionId INT NOT NULL,
    entityId     INT NOT NULL,
    manual       INT NOT NULL DEFAULT 0,
    PRIMARY KEY (connectionId, entityId)
) ENGINE=InnoDB;

CREATE TABLE connectSpeeds (
    connectionId INT NOT NULL,
    speedValue   BIGINT NULL,
    speedType    VARCHAR(16) NOT NULL
) ENGINE=InnoDB;

CREATE TABLE chassis (
    entityId        INT NOT NULL PRIMARY KEY,
    sysObjectId     VARCHAR(255),
    sysDescr        VARCHAR(255),
    sysLocation     VARCHAR(255),
    sysContact      VARCHAR(255),
    accessIPAddress VARCHAR(64),
    accessProtocol  VARCHAR(16)
) ENGINE=InnoDB;

CREATE TABLE interface (
    entityId                INT NOT NULL PRIMARY KEY,
    ifIndex                 INT,
    ifName                  VARCHAR(255),
    ifDescr                 VARCHAR(255),
    ifAlias                 VARCHAR(255),
    ifType                  INT,
    ifTypeString            VARCHAR(64),
    ifSpeed                 BIGINT,
    ifHighSpeed             BIGINT,
    ifPhysAddress           VARCHAR(64),
    ifAdminStatus           INT,
    ifOperStatus            INT,
    ifMTU                   INT,
    ifPromiscuousMode       INT,
    isTrunkPort             INT,
    portNumber              INT,
    entPhysicalParentRelPos INT,
    entPhysicalVendorType   VARCHAR(255),
    duplex                  VARCHAR(16),
    accessIPAddress         VARCHAR(64),
    accessProtocol          VARCHAR(16)
) ENGINE=InnoDB;

CREATE TABLE ipEndPoint (
    entityId INT NOT NULL PRIMARY KEY,
    address  VARCHAR(64),
    subnet   VARCHAR(64),
    netmask  VARCHAR(64),
    DNSName  VARCHAR(255),
    protocol VARCHAR(16)
) ENGINE=InnoDB;

CREATE TABLE subnet (
    entityId INT NOT NULL PRIMARY KEY,
    subnet   VARCHAR(64),
    netmask  VARCHAR(64)
) ENGINE=InnoDB;

-- main nodes (chassis) with their domain
CREATE VIEW mainNodeDetails AS
    SELECT e.entityId, e.entityName, e.entityType, e.displayLabel, e.mainNodeEntityId,
           e.domainMgrId, c.sysObjectId, c.sysDescr, c.sysLocation, c.sysContact,
           c.accessIPAddress, c.accessProtocol
    FROM entity e INNER JOIN chassis c ON c.entityId = e.entityId;

-- interfaces with their entity data and domain
CREATE VIEW interfaces AS
    SELECT e.entityId, e.entityName, e.displayLabel, e.mainNodeEntityId, e.domainMgrId,
           i.accessIPAddress AS ipAddress, i.ifIndex, i.ifName, i.ifDescr, i.ifAlias, i.ifType,
           i.ifTypeString, i.ifSpeed, i.ifHighSpeed, i.ifPhysAddress, i.ifAdminStatus,
           i.ifOperStatus, i.ifMTU, i.ifPromiscuousMode, i.isTrunkPort, i.portNumber,
           i.entPhysicalParentRelPos, i.duplex
    FROM entity e INNER JOIN interface i ON i.entityId = e.entityId;

CREATE TABLE managedStatus (
    entityId INT NOT NULL PRIMARY KEY,
    status   INT NOT NULL DEFAULT 0,
    username VARCHAR(64)
) ENGINE=InnoDB;

CREATE TABLE networkPipe (
    entityId     INT NOT NULL PRIMARY KEY,
    connectionId INT NOT NULL
) ENGINE=InnoDB;

CREATE TABLE pipeComposition (
    groupComponent      INT NOT NULL,
    partComponent       INT NOT NULL,
    aggregationSequence INT NOT NULL DEFAULT 0
) ENGINE=InnoDB;

CREATE TABLE mplsTETunnel (
    entityId     INT NOT NULL PRIMARY KEY,
    ingressLSRId INT,
    egressLSRId  INT
) ENGINE=InnoDB;

CREATE TABLE ipPath (
    entityId INT NOT NULL PRIMARY KEY,
    fromIP   VARCHAR(64),
    toIP     VARCHAR(64),
    viaIP    VARCHAR(64) NULL
) ENGINE=InnoDB;

CREATE TABLE networkVpn (
    entityId INT NOT NULL PRIMARY KEY,
    vpnType  VARCHAR(64)
) ENGINE=InnoDB;

CREATE TABLE licMapping (
    entityId     INT NOT NULL,
    product      VARCHAR(64),
    menuToolName VARCHAR(255),
    sourceToken  VARCHAR(255),
    licURL       VARCHAR(255)
) ENGINE=InnoDB;

USE ncpgui;

CREATE TABLE viewCacheId (
    viewCacheId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    description VARCHAR(255)
) ENGINE=InnoDB;

-- deleteViewFromCache deletes only the viewCacheId row: its entries go by the cascade
CREATE TABLE viewCache (
    viewCacheId INT NOT NULL,
    entityId    INT NOT NULL,
    INDEX (viewCacheId, entityId),
    FOREIGN KEY (viewCacheId) REFERENCES viewCacheId (viewCacheId) ON DELETE CASCADE
) ENGINE=InnoDB;

CREATE TABLE networkViewCache (
    viewId   INT NOT NULL,
    entityId INT NOT NULL,
    PRIMARY KEY (viewId, entityId)
) ENGINE=InnoDB;

CREATE TABLE networkViewConnectivity (
    viewId       INT NOT NULL PRIMARY KEY,
    connectivity INT
) ENGINE=InnoDB;

CREATE TABLE ctrlServiceData (
    domainMgrId  INT NOT NULL,
    service      VARCHAR(64) NOT NULL,
    debug        INT,
    latency      INT,
    retryCount   INT,
    logFile      VARCHAR(255),
    messageLevel VARCHAR(32),
    PRIMARY KEY (domainMgrId, service)
) ENGINE=InnoDB;
