package com.belvito.inspection.repo.room.dao

// Common supertype for DAOs that work on entity type T.
interface BaseDao<T> {
}
